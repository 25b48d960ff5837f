/*
 * Stand-in for the Facebook SDK's login manager (com.facebook.login.e0). Logging in starts the
 * login screen for a result; the callback registered with a callback manager hears that result.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.d0;
import com.facebook.f0;

import java.util.ArrayList;
import java.util.Collection;

public class e0 {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    private static e0 instance;

    public static e0 g() {
        if (instance == null) {
            instance = new e0();
        }
        return instance;
    }

    /** Starts the login screen asking for the given read permissions. */
    public void l(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // The intent names only an action. The Facebook SDK instead starts its own login activity
        // or the Facebook app's login screen.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Registers the callback that hears the login screen's result. */
    public void p(d0 callbackManager, f0<g0> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback);
    }
}
