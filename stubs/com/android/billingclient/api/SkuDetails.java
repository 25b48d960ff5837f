/* Stand-in for Play Billing's SKU details (com.android.billingclient.api.SkuDetails). */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    /** The product id. */
    public String a() {
        return sku;
    }
}
