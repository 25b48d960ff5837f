/* Stand-in for the Zego Express SDK's room stream (im.zego.zegoexpress.entity.ZegoStream). */
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;

    public ZegoStream(String streamID) {
        this.streamID = streamID;
    }
}
