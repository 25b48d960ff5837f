/*
 * Forwards key/value events from Java to the script layer through JsbBridgeWrapper, using one
 * lazily created instance. actCallBack and appCallBack both end in callBackToLua, which always
 * sends under the Android_AdjustTT key. appCallBack also stores its value in adjustTT, and
 * actCallBack replays that value when it is handed an empty string. appCallBack drops its data
 * until actCallBack or setToScript has recorded an activity.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.JsbBridgeWrapper;

public class EventToScriptUtil {
    private static final String TAG = "EventToScriptUtil";

    /**
     * Only the first activity passed in is kept, and the shown code only checks it for null to
     * gate appCallBack.
     */
    private AppActivity curAppActivity = null;
    private String adjustTT = "";
    private static EventToScriptUtil _instance = null;

    private JsbBridgeWrapper jbw = null;

    private void callBackToLua(String data) {
        dispatchEventToScript(EventNameUtil.Android_AdjustTT, data);
    }
    public static EventToScriptUtil getInstance() {
        if (_instance == null) {
            _instance = new EventToScriptUtil();
        }
        return _instance;
    }

    public void actCallBack(AppActivity activity, String data) {
        Log.i(TAG,"actCallBack: " + data);
        if (this.curAppActivity == null) this.curAppActivity = activity;
        // Example: appCallBack("x") followed by actCallBack(act, "") sends "x". If no appCallBack
        // came first, adjustTT is still "" and nothing is sent.
        if ("".equals(data)) {
            data = this.adjustTT;
        }
        if ("".equals(data)) {return;}
        callBackToLua(data);
    }

    public void appCallBack(String data) {
        Log.i(TAG,"appCallBack: " + data);
        if ("".equals(data)) return;
        if (this.curAppActivity == null) return;
        this.adjustTT = data;
        callBackToLua(data);
    }

    public void dispatchEventToScript(String key, String value) {
        try {
            // The bridge is fetched on the first dispatch and reused. Any exception is printed and
            // swallowed, so callers never see a failure.
            if(this.jbw == null){
                this.jbw = JsbBridgeWrapper.getInstance();
            }
            this.jbw.dispatchEventToScript(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToScript(AppActivity activity, String key, String value) {
        if (this.curAppActivity == null) {
            this.curAppActivity = activity;
        }
        Log.d(TAG, "setToScript: " + key + " " + value);
        dispatchEventToScript(key, value);
    }
}
