/* Stand-in for Play Billing's result (com.android.billingclient.api.g): a response code and message. */
package com.android.billingclient.api;

public class g {
    private final int responseCode;
    private final String debugMessage;

    public g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "g{" + responseCode + ", " + debugMessage + "}";
    }
}
