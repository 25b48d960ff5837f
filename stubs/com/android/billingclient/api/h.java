/* Stand-in for Play Billing's consume parameters (com.android.billingclient.api.h). */
package com.android.billingclient.api;

public class h {
    final String purchaseToken;

    private h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String token) {
            purchaseToken = token;
            return this;
        }

        /**
         * A missing token passes through as null in this stub, unlike Play Billing, whose build
         * throws.
         */
        public h a() {
            return new h(purchaseToken);
        }
    }
}
