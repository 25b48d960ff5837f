/*
 * Plays the script side of the bridge against a real AppActivity run by Robolectric, so a test
 * reaches native code only through bridge events. start() first ends the last activity and wipes
 * static state. It then sets the microphone permission, subscribes to every event name, and only
 * then runs setup(). Every reply lands in one list as "event=data". send() dispatches into the
 * native listeners and drains the main looper, and heard() reads that list back.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.android.billingclient.api.c_2;
import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.login.e0;
import com.facebook.u;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.GoogleApiAvailability;

import im.zego.zegoexpress.ZegoExpressEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The script's side of the bridge: starts AppActivity as the engine would, sends events, keeps the replies. */
public class ScriptSide {
    private static ScriptSide current;
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;
    private final List<String> heard = new ArrayList<>();

    private ScriptSide(ActivityController<AppActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static ScriptSide start() throws Exception {
        return start(true);
    }

    /** Ends the last app (as a new process would), then starts AppActivity with every listener. */
    public static ScriptSide start(boolean microphoneGranted) throws Exception {
        // A test may have destroyed the activity already, and then it is not destroyed a second
        // time.
        if (current != null && !current.activity.isDestroyed()) {
            current.controller.pause().stop().destroy();
        }
        // This must run before any listener is added: it nulls JsbBridgeWrapper's static instance,
        // so getInstance() below makes a fresh bridge that holds no listeners from an earlier
        // test.
        resetStatics(AdsHelper.class, AdjustUtil.class, EventToScriptUtil.class, FbUtil.class, GoogleUtil.class,
                ZegoUtil.class, JsbBridgeWrapper.class, b.a.a.e_2.class, u.class, e0.class, GoogleSignIn.class,
                GoogleApiAvailability.class, c_2.class, ZegoExpressEngine.class);
        // productDetailsSupported is a primitive boolean, which resetStatics skips, so it is set
        // back here by hand.
        c_2.setProductDetailsSupported(true);
        ScriptSide side = new ScriptSide(Robolectric.buildActivity(AppActivity.class));
        if (microphoneGranted) {
            shadowOf(side.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(side.activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Each public field of EventNameUtil must be a static String, since an instance field or
        // any other type makes get or the cast throw.
        for (Field name : EventNameUtil.class.getFields()) {
            String event = (String) name.get(null);
            JsbBridgeWrapper.getInstance().addNativeEventListener(event, arg -> side.heard.add(event + "=" + arg));
        }
        // setup() runs the activity from create through resume, so its native listeners register
        // after the script side is already listening.
        side.controller.setup();
        current = side;
        return side;
    }

    private static void resetStatics(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are cleared in place, even final ones such as c_2's owned
                // purchases. Other non-final fields become null. A final field of any other kind
                // is left alone, since setting it by reflection throws.
                if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (!Modifier.isFinal(field.getModifiers())) field.set(null, null);
            }
        }
    }

    /** Sends a script event to native and runs what it posted to the main thread. */
    public ScriptSide send(String event, String arg) {
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, arg);
        // This drains what native code posted to the main looper, so those replies are in the list
        // before send returns.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Every reply heard so far, as "event=data". */
    public List<String> heard() {
        return heard;
    }

    /** The replies heard under one event. */
    public List<String> heard(String event) {
        List<String> replies = new ArrayList<>();
        for (String reply : heard) {
            // The "=" keeps events apart: heard("cc_ZgLogin") does not take "cc_ZgLoginOut=…"
            // replies. The "event=" part is dropped from each result.
            if (reply.startsWith(event + "=")) replies.add(reply.substring(event.length() + 1));
        }
        return replies;
    }
}
