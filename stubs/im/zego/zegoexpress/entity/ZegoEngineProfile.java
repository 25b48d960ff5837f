/* Stand-in for the Zego Express SDK's engine profile (im.zego.zegoexpress.entity.ZegoEngineProfile). */
package im.zego.zegoexpress.entity;

import android.app.Application;

import im.zego.zegoexpress.constants.ZegoScenario;

public class ZegoEngineProfile {
    public long appID;
    public String appSign;
    public ZegoScenario scenario;
    public Application application;
}
