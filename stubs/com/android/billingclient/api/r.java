/* Stand-in for Play Billing's listener r: hears a result (SkuDetailsResponseListener). */
package com.android.billingclient.api;

public interface r {
    void a(g billingResult, java.util.List<SkuDetails> skuDetailsList);
}
