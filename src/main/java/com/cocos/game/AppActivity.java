/*
 * Sets up the game's single activity. onCreate stores itself in the static nAppActivity, then
 * wires the ad helper, the script events for the adid and tracked events, the attribution
 * listener, Google sign-in, sign-out and billing, FbUtil with a d0 instance, and the Zego engine,
 * and asks for microphone permission when it is not granted. onActivityResult passes every result
 * to that d0 instance and sign-in results also to GoogleUtil. onDestroy releases the engine.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import b.a.a.e_2;

import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.d0;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * The game's activity: creates the native helpers and registers every listener the scripts call.
 */
public class AppActivity extends Activity {
    /**
     * Request code that the sign-in result comes back under; onActivityResult matches on it.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_RECORD_AUDIO = 1002;

    /**
     * Set first thing in onCreate, before any listener is registered, because the static handler
     * reads it; it holds the most recently created activity.
     */
    public static AppActivity nAppActivity;

    /** Message 3 carries the cc_ZgLogin JSON, so that the room login runs on the main thread. */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                // Runs on the main thread whatever thread posted the message, because the handler
                // is bound to the main looper.
                ZegoUtil.getInstance().zegoLoginFun(nAppActivity, nAppActivity, (String) msg.obj);
            }
        }
    };

    private d0 callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nAppActivity = this;

        AdsHelper.getInstance().initEventListener(this);

        JsbBridgeWrapper jbw = JsbBridgeWrapper.getInstance();
        jbw.addScriptEventListener(EventNameUtil.Android_Adid, arg -> AdjustUtil.getInstance().getAdidByVisitor(this));
        jbw.addScriptEventListener(EventNameUtil.Android_AdjustSend, arg -> AdjustUtil.getInstance().onTrackAdjustEventFun(arg));
        e_2.setOnAttributionChangedListener(attribution ->
                EventToScriptUtil.getInstance().appCallBack(AdjustUtil.getInstance().getAdjustTrackerToken()));
        // Sends the current tracker token once at start, in addition to the listener above, which
        // sends it on each attribution change.
        EventToScriptUtil.getInstance().actCallBack(this, AdjustUtil.getInstance().getAdjustTrackerToken());

        GoogleSignInClient googleSignInClient = new GoogleSignInClient(this);
        GoogleUtil.getInstance().InitLogin(this, this, googleSignInClient);
        GoogleUtil.getInstance().InitLoginOut(this, this, googleSignInClient);
        GoogleUtil.getInstance().initGooglePay(this, this);

        callbackManager = new d0();
        FbUtil.getInstance().InitLogin(this, this, callbackManager);

        ZegoUtil.getInstance().zegoInitializeEngine(this, this);
        if (!ZegoUtil.getInstance().checkAudioSelfPermission()) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RC_RECORD_AUDIO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches callbackManager first, whatever its request code; only sign-in
        // results go on to GoogleUtil.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleUtil.getInstance().HandleSignInResult(this, this, GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    protected void onDestroy() {
        ZegoUtil.getInstance().zegoDestroyEngine();
        super.onDestroy();
    }
}
