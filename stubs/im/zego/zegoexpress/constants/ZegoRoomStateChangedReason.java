/* Stand-in for the Zego Express SDK's room state change reason (im.zego.zegoexpress.constants.ZegoRoomStateChangedReason). */
package im.zego.zegoexpress.constants;

public enum ZegoRoomStateChangedReason {
    LOGINING, LOGINED, LOGIN_FAILED, RECONNECTING, RECONNECTED, RECONNECT_FAILED, KICK_OUT, LOGOUT, LOGOUT_FAILED
}
