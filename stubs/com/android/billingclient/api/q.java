/* Stand-in for Play Billing's SKU query parameters (com.android.billingclient.api.q). */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class q {
    final List<String> skus;

    private q(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();

        public a_2 b(List<String> skuList) {
            skus = new ArrayList<>(skuList);
            return this;
        }

        /** The SKU type; the store here sells in-app products only. */
        public a_2 c(String type) {
            return this;
        }

        public q a() {
            return new q(skus);
        }
    }
}
