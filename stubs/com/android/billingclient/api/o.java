/* Stand-in for Play Billing's product query parameters (com.android.billingclient.api.o). */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class o {
    final List<b_2> products;

    private o(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products = new ArrayList<>();

        public Builder b(List<b_2> productList) {
            products = new ArrayList<>(productList);
            return this;
        }

        public o a() {
            // Accepts an empty product list, which Play Billing's build rejects with
            // IllegalArgumentException.
            return new o(products);
        }
    }

    /** One product to query. */
    public static class b_2 {
        final String productId;

        private b_2(String productId) {
            this.productId = productId;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            public Builder b(String id) {
                productId = id;
                return this;
            }

            /** The product type; the store here sells in-app products only. */
            public Builder c(String type) {
                // The type argument is ignored and not stored, whereas Play Billing keeps it for
                // the query.
                return this;
            }

            public b_2 a() {
                // Builds even with no product id, where Play Billing's build throws
                // IllegalArgumentException.
                return new b_2(productId);
            }
        }
    }
}
