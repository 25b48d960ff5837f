/* Stand-in for Play Billing's product details (com.android.billingclient.api.k). */
package com.android.billingclient.api;

public class k {
    private final String productId;

    public k(String productId) {
        this.productId = productId;
    }

    /** The product id. */
    public String b() {
        return productId;
    }
}
