/*
 * Hands game-script requests to the e_2 routines and back: one method sends an ID pair to script,
 * one joins fields of an f_2 object into a string, and one turns a JSON string into an h object
 * passed to e_2.i. Each method catches its own exceptions, so a failure ends in a log line, a
 * stack trace or an empty string.
 */
package com.cocos.game;

import android.util.Log;

import b.a.a.e_2;
import b.a.a.f_2;
import b.a.a.h;
import b.a.a.l0;

import org.json.JSONObject;

public class AdjustUtil {
    private static final String TAG = "AdjustUtil";
    private static AdjustUtil sInstance = null;
    public static AdjustUtil getInstance() {
        if (sInstance == null) sInstance = new AdjustUtil();
        return sInstance;
    }

    /**
     * 读取广告ID并回传给脚本
     *
     */
    public void getAdidByVisitor(AppActivity activity) {
        try {
            e_2.d(activity, new l0() {
                @Override
                public void a(String s) {
                    // Falls back to e_2.a() when the callback gets null, so with s = "x" and
                    // e_2.a() = "y" the script receives "x|y", and with null s it receives "y|y".
                    String gaid = "";
                    if (s != null) {
                        gaid = s;
                    } else {
                        gaid = e_2.a();
                    }
                    String adids = gaid + "|" + e_2.a();
                    Log.d(TAG, "getAdidByVisitor: " + adids);
                    EventToScriptUtil.getInstance().setToScript(activity, "Ads_Adid", adids);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Adjust Tracker Token
     *
     */
    public String getAdjustTrackerToken() {
        try {
            f_2 attribution = e_2.b();
            Log.d(TAG, "getAdjustTrackerToken: " + attribution);
            // A null a field counts as no data and yields an empty string, even when the other
            // fields are set.
            if (attribution == null || attribution.a == null) {
                return "";
            }
            String gps_adid = attribution.g == null ? "" : attribution.g;
            String tracker_name = attribution.b_4 == null ? "" : attribution.b_4;
            String campaign = attribution.c == null ? "" : attribution.c;
            String data = attribution.a == null ? "" : attribution.a;
            // Fields are joined with '@' in the order a, b_4, c, g, with nulls as empty text, so a
            // = "t" and c = "k" alone give "t@@k@".
            return data + "@" + tracker_name + "@" + campaign + "@" + gps_adid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     *触发事件
     *
     */
    public void onTrackAdjustEventFun(String jsonStr) {
        try {
            Log.d(TAG, "onTrackAdjustEventFun:=>jsonStr :" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString and getDouble throw when a key is missing, so all four keys must be
            // present; any failure is only logged and e_2.i is never reached.
            String eventToken = jsonObject.getString("eventToken");
            double revenue = jsonObject.getDouble("revenue");

            String currency = jsonObject.getString("currency");
            String orderId = jsonObject.getString("orderId");
            h adjustEvent =new h(eventToken);
            // Revenue is set only when above zero and the order id only when non-empty, so 0 or ""
            // leaves that part unset on h.
            if (revenue>0){
                adjustEvent.e(revenue,currency);
            }
            if (!"".equals(orderId)){
                adjustEvent.d(orderId);
            }
            e_2.i(adjustEvent);
        } catch (Exception e) {
            Log.d(TAG, "onTrackAdjustEventFun:=>error:" + e.getMessage());
        }
    }
}
