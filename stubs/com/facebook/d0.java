/*
 * Stand-in for the Facebook SDK's callback manager (com.facebook.d0). The login screen's result
 * comes back through onActivityResult: RESULT_CANCELED cancels, an "error" extra fails, and the
 * extras "userId" and "token" sign in and become the current access token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.g0;

import java.util.HashMap;
import java.util.Map;

public class d0 {
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private final Map<Integer, f0<g0>> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, f0<g0> callback) {
        callbacks.put(requestCode, callback);
    }

    /** Returns whether the result belonged to a registered callback. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        f0<g0> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
        } else if (data.hasExtra("error")) {
            callback.a(new h0(data.getStringExtra("error")));
        } else {
            u token = new u(data.getStringExtra("token"), data.getStringExtra("userId"),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            u.setCurrentAccessToken(token);
            callback.onSuccess(new g0(token));
        }
        return true;
    }
}
