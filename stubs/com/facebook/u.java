/* Stand-in for the Facebook SDK's access token (com.facebook.u): token, user id, expiry. */
package com.facebook;

public class u {
    private static u current;
    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    public u(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    /** The current token, or null when nobody is logged in. */
    public static u c() {
        return current;
    }

    public static void setCurrentAccessToken(u token) {
        // Only sets the field; the SDK also persists and broadcasts the token.
        current = token;
    }

    /** Whether the token has expired. */
    public boolean n() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public String m() {
        return userId;
    }

    public String l() {
        return token;
    }
}
