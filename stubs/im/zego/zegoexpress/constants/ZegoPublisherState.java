/* Stand-in for the Zego Express SDK's publisher state (im.zego.zegoexpress.constants.ZegoPublisherState). */
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING
}
