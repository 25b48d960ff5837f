/* Stand-in for Play Billing's listener l: hears a result (ProductDetailsResponseListener). */
package com.android.billingclient.api;

public interface l {
    void a(g billingResult, java.util.List<k> productDetailsList);
}
