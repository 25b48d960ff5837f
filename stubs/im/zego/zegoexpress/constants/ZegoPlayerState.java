/* Stand-in for the Zego Express SDK's player state (im.zego.zegoexpress.constants.ZegoPlayerState). */
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAY_REQUESTING, PLAYING
}
