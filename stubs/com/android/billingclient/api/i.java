/* Stand-in for Play Billing's listener i: hears a result (ConsumeResponseListener). */
package com.android.billingclient.api;

public interface i {
    void a(g billingResult, String purchaseToken);
}
