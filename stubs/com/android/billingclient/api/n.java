/* Stand-in for Play Billing's listener n: hears a result (PurchasesUpdatedListener). */
package com.android.billingclient.api;

public interface n {
    void a(g billingResult, java.util.List<Purchase> purchases);
}
