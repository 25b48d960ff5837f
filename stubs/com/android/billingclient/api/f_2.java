/*
 * Stand-in for Play Billing's flow parameters (com.android.billingclient.api.f_2): the product
 * (SKU details or product details), the order id and the obfuscated user id.
 */
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    final String productId;
    final String orderId;

    private f_2(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String orderId;

        public Builder e(SkuDetails skuDetails) {
            productId = skuDetails.a();
            return this;
        }

        public Builder d(List<b_2> productDetailsParams) {
            // Only the first entry's product id is kept and the rest are dropped, whereas Play
            // Billing keeps the whole list.
            productId = productDetailsParams.get(0).productDetails.b();
            return this;
        }

        public Builder c(String id) {
            orderId = id;
            return this;
        }

        /** The obfuscated user id, which only the real store keeps. */
        public Builder b(String id) {
            return this;
        }

        public f_2 a() {
            return new f_2(productId, orderId);
        }
    }

    /** The product details of one product in the flow. */
    public static class b_2 {
        final k productDetails;

        private b_2(k productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private k productDetails;

            public Builder b(k details) {
                productDetails = details;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
