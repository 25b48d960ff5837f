/* Stand-in for Play Billing's purchase query parameters (com.android.billingclient.api.p). */
package com.android.billingclient.api;

public class p {
    final String productType;

    private p(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder b(String type) {
            productType = type;
            return this;
        }

        public p a() {
            // Builds with a null type, where Play Billing's build throws IllegalArgumentException.
            return new p(productType);
        }
    }
}
