/*
 * Answers a Facebook login request from the script layer on the same Android_FbLogin key.
 * InitLogin stores the activity and context once, then registers a listener for that key. On each
 * event the listener checks the current access token. It either replies at once or starts the SDK
 * login asking for "public_profile", with the result routed through the given callbackManager.
 * faceBookLoginSuccess turns each outcome into a pipe-separated string and sends it through
 * EventToScriptUtil. InitLogin has to run before the script sends the event, or nothing is
 * listening.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import b.a.a.e_2;

import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.d0;
import com.facebook.f0;
import com.facebook.h0;
import com.facebook.login.e0;
import com.facebook.login.g0;
import com.facebook.u;

import java.util.Arrays;

public class FbUtil {

    private static final String TAG = "FbUtil";
    private static AppActivity mActivity;
    private static Context mContext;
    private JsbBridgeWrapper jbw = null;
    private static FbUtil sInstance = null;

    public static FbUtil getInstance() {
        if (sInstance == null) {
            sInstance = new FbUtil();
        }
        return sInstance;
    }

    public JsbBridgeWrapper GetJsbBridgeWrapper() {
        if (this.jbw == null) {
            this.jbw = JsbBridgeWrapper.getInstance();
        }
        return this.jbw;
    }

    /**
     * The static fields are filled only while null, so the first activity and context stay in
     * place across later calls.
     */
    private static void InitInfo(AppActivity activity, Context mcontext) {
        if (mActivity == null) mActivity = activity;

        if (mContext == null) mContext = mcontext;
    }

    public void InitLogin(AppActivity activity, Context mcontext, d0 callbackManager) {
        InitInfo(activity, mcontext);

        // The listener captures activity and callbackManager from this call and uses them for
        // every later login request.
        GetJsbBridgeWrapper().addScriptEventListener(EventNameUtil.Android_FbLogin, value -> {
            //登录
            Log.d(TAG, "InitLogin: " + value);

            u accessToken = u.c();
            // A non-null token for which n() is false counts as logged in: the reply is sent at
            // once and no login screen opens.
            boolean isLoggedIn = accessToken != null && !accessToken.n();
            Log.d(TAG, "facebook_isLoggedIn:" + isLoggedIn);

            if (isLoggedIn) {
                faceBookLoginSuccess(1, accessToken);
            }
            Log.d(TAG, "facebook_isLoggedIn callbackManager:" + callbackManager);
            if (!isLoggedIn) {
                // Opens the login for the captured activity, then registers with callbackManager a
                // handler whose three outcomes map to states 1, -1 and -2.
                e0.g().l(activity, Arrays.asList("public_profile"));
                e0.g().p(callbackManager, new f0<g0>() {
                    @Override
                    public void onSuccess(g0 result) {
                        Log.d(TAG, "getAccessToken：" + result.a().l());
                        faceBookLoginSuccess(1, result.a());
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login gives state -1 with no token, so the reply is
                        // "-1||||||".
                        faceBookLoginSuccess(-1, null);
                    }

                    @Override
                    public void a(h0 error) {
                        Log.d(TAG, "error" + error.toString());
                        // A login error gives state -2, so the reply is "-2||||||".
                        faceBookLoginSuccess(-2, null);
                    }
                });
            }

        });


    }

    private void faceBookLoginSuccess(int state, u accessToken) {
        // Both forms have seven fields separated by six pipes. With a token the fields are: state,
        // accessToken.m(), accessToken.l(), empty, the Adjust tracker token, empty, and e_2.a().
        // Without a token every field after the state is empty.
        String reStr = state + "||||||";
        if (accessToken != null) {
            reStr = state + "|" + accessToken.m() + "|" + accessToken.l() + "||" + AdjustUtil.getInstance().getAdjustTrackerToken() + "||" + e_2.a();
        }
        Log.i(TAG, "faceBookLoginSuccess reStr: " + reStr);
        EventToScriptUtil.getInstance().dispatchEventToScript(EventNameUtil.Android_FbLogin, reStr);
    }

}
