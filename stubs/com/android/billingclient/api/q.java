/* Stand-in for Play Billing's SKU query parameters (com.android.billingclient.api.q). */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class q {
    final List<String> skus;
    final String skuType;

    private q(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        public a_2 b(List<String> skuList) {
            skus = new ArrayList<>(skuList);
            return this;
        }

        public a_2 c(String type) {
            skuType = type;
            return this;
        }

        public q a() {
            return new q(skus, skuType);
        }
    }
}
