/* Stand-in for the Google sign-in client (com.google.android.gms.auth.api.signin.GoogleSignInClient). */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final Context context;

    public GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** The intent that starts the sign-in screen. */
    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).setPackage(context.getPackageName());
    }

    /**
     * Clears the account at once; Play services signs out asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }
}
