/*
 * Holds the string keys used as event names on the Java-to-script bridge: the Android_ group
 * carries the "Ads_" prefix and the Zg_ group carries "cc_". Every value here is distinct, so no
 * two constants name the same event. Changing a value changes the name that is sent or listened
 * for, and the script side must use the same string.
 */
package com.cocos.game;

public class EventNameUtil {
    public static final String Android_Open = "Ads_Open";
    public static final String Android_Pay = "Ads_GooglePay";
    /**
     * EventToScriptUtil sends every cached or incoming Adjust value under this key, from both
     * actCallBack and appCallBack.
     */
    public static final String Android_AdjustTT = "Ads_AdjustTT";
    public static final String Android_AdjustSend = "Ads_AdjustSend";
    public static final String Android_Channel = "Ads_Channel";
    public static final String Android_AppVersion = "Ads_AppVersion";
    public static final String Android_HeadImage = "Ads_HeadImage";
    public static final String Android_FeedImage = "Ads_FeedImage";
    public static final String Android_MachineName = "Ads_MachineName";
    public static final String Android_Shake = "Ads_Shake";
    public static final String Android_Copy = "Ads_Copy";
    public static final String Android_Login = "Ads_GoogleLogin";
    public static final String Android_LoginOut = "Ads_GoogleLoginOut";
    /**
     * FbUtil uses this one key both to listen for the login request and to send its reply.
     */
    public static final String Android_FbLogin = "Ads_FbLogin";
    public static final String Android_Share = "Ads_Share";
    public static final String Android_FbShare = "Ads_FbShare";
    public static final String Android_HDID = "Ads_HDID";
    public static final String Android_Adid = "Ads_Adid";

    public static final String Android_CloseSplash = "Ads_CloseSplash";
    public static final String Android_MacAddress = "Ads_MacAddress";
    public static final String Android_CpuID = "Ads_CpuID";
    public static final String Android_BiosID = "Ads_BiosID";

    /**
     * The Zg_ keys use a "cc_" prefix instead of "Ads_", so their values cannot collide with the
     * group above.
     */
    public static final String Zg_StartPublish = "cc_ZgStartPublish";
    public static final String Zg_StopPublish = "cc_ZgStopPublish";
    public static final String Zg_Login = "cc_ZgLogin";
    public static final String Zg_LoginOut = "cc_ZgLoginOut";
    public static final String Zg_StartPlay = "cc_ZgStartPlay";
    public static final String Zg_StopPlay = "cc_ZgStopPlay";
    public static final String Zg_AllPlay = "cc_ZgAllPlay";
    public static final String Zg_AudioVolume = "cc_ZgAudioVolume";
}
