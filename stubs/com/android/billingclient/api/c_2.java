/*
 * Stand-in for the Play Billing client (com.android.billingclient.api.c_2). No store is here. It
 * connects at once, knows every product id it is asked about, and answers unpaid: a launched flow
 * ends as cancelled (code 1) unless a test's own call, payNextFlow(), makes the next one pay. A
 * paid purchase stays owned until it is consumed; buying an owned product answers 7, consuming an
 * unknown token 8. Feature "fff" (product details) is supported unless a test says otherwise, and
 * a test may make the next product query fail with a given code.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class c_2 {
    public static final String PRODUCT_DETAILS_FEATURE = "fff";
    private static boolean productDetailsSupported = true;
    private static boolean payNextFlow;
    private static Integer nextQueryResponse;
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final n purchasesUpdatedListener;
    private boolean ready;

    private c_2(n purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private n listener;

        public Builder c(n purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    /** Test side: the next launched flow is paid for. */
    public static void payNextFlow() {
        payNextFlow = true;
    }

    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** Test side: the store answers the next product query with this code. */
    public static void failNextQuery(int responseCode) {
        nextQueryResponse = responseCode;
    }

    /** Whether the client is connected. */
    public boolean c() {
        return ready;
    }

    /** Connects, then tells the listener. */
    public void j(e_2 listener) {
        // The connection succeeds at once, and the listener hears code 0 before j returns. Play
        // Billing's startConnection reports asynchronously, may fail, and may later call the
        // disconnect callback, which never happens here.
        ready = true;
        listener.a(new g(0, ""));
    }

    /** Whether a feature is supported: 0 yes, -2 no. */
    public g b(String feature) {
        boolean supported = !PRODUCT_DETAILS_FEATURE.equals(feature) || productDetailsSupported;
        return supported ? new g(0, "") : new g(-2, "Feature not supported");
    }

    public void i(q params, r listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        g result = queryResult();
        listener.a(result, result.b() == 0 ? details : null);
    }

    public void f(o params, l listener) {
        List<k> details = new ArrayList<>();
        for (o.b_2 product : params.products) {
            details.add(new k(product.productId));
        }
        g result = queryResult();
        listener.a(result, result.b() == 0 ? details : new ArrayList<>());
    }

    private static g queryResult() {
        g result = nextQueryResponse == null ? new g(0, "") : new g(nextQueryResponse, "Query failed");
        nextQueryResponse = null;
        return result;
    }

    /** Launches the purchase flow; its outcome goes to the purchases-updated listener. */
    public g d(Activity activity, f_2 params) {
        for (Purchase purchase : owned.values()) {
            if (purchase.g().contains(params.productId)) {
                purchasesUpdatedListener.a(new g(7, "Item already owned"), null);
                return new g(0, "");
            }
        }
        if (!payNextFlow) {
            purchasesUpdatedListener.a(new g(1, "User canceled"), null);
            return new g(0, "");
        }
        payNextFlow = false;
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), params.productId, params.orderId,
                Purchase.PURCHASED, false);
        owned.put(purchase.e(), purchase);
        purchasesUpdatedListener.a(new g(0, ""), List.of(purchase));
        return new g(0, "");
    }

    /** Owned purchases of a type. */
    public void h(String skuType, m listener) {
        listener.a(new g(0, ""), new ArrayList<>(owned.values()));
    }

    public void g(p params, m listener) {
        h(params.productType, listener);
    }

    /** Consumes a purchase, so that it is no longer owned. */
    public void a(h params, i listener) {
        if (owned.remove(params.purchaseToken) == null) {
            listener.a(new g(8, "Item not owned"), params.purchaseToken);
        } else {
            listener.a(new g(0, ""), params.purchaseToken);
        }
    }
}
