/* Stand-in for Play Billing's purchase (com.android.billingclient.api.Purchase). */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;
    private final String purchaseToken;
    private final String productId;
    private final String orderId;
    private final int purchaseState;
    private final boolean acknowledged;

    public Purchase(String purchaseToken, String productId, String orderId, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    /** The purchase token. */
    public String e() {
        return purchaseToken;
    }

    /** The product ids (SKU form). */
    public List<String> g() {
        return List.of(productId);
    }

    /** The product ids. */
    public List<String> c() {
        return List.of(productId);
    }

    /** The order id. */
    public String b() {
        return orderId;
    }

    /** The purchase state: 1 purchased, 2 pending. */
    public int d() {
        return purchaseState;
    }

    /** Whether the purchase was acknowledged. */
    public boolean h() {
        return acknowledged;
    }
}
