/* Stand-in for Play Billing's listener m: hears a result (PurchasesResponseListener). */
package com.android.billingclient.api;

public interface m {
    void a(g billingResult, java.util.List<Purchase> purchases);
}
