/* Stand-in for a signed-in Google account (com.google.android.gms.auth.api.signin.GoogleSignInAccount). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String serverAuthCode;
    private final String givenName;
    private final String displayName;

    public GoogleSignInAccount(String id, String serverAuthCode, String givenName, String displayName) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
        this.givenName = givenName;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
