/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn). No Google
 * server is here: the sign-in screen's result intent carries the account as the extras "id",
 * "serverAuthCode", "givenName" and "displayName", or a failure as "statusCode"; a result without
 * either (or none at all) counts as cancelled (12501). A signed-in account is kept as the last one.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Ignores the context and returns the in-memory account; Play services reads the saved
        // account, which survives restarts.
        return lastAccount;
    }

    static void signOut() {
        lastAccount = null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra("statusCode", SIGN_IN_CANCELLED);
            return Task.forFailure(new ApiException(status));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("serverAuthCode"),
                data.getStringExtra("givenName"), data.getStringExtra("displayName"));
        return Task.forResult(lastAccount);
    }
}
