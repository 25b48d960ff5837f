/* Stand-in for the Zego Express SDK's audio scenario (im.zego.zegoexpress.constants.ZegoScenario). */
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    /**
     * The real enum has more scenarios than this one.
     */
    STANDARD_CHATROOM
}
