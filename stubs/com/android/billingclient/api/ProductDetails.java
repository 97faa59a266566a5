// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails: one catalog entry of the stand-in
// store (product id, type, one-time price in micros and its currency).
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * The one-time offer here is always present, whatever the product type, while Play Billing
     * gives null for a product that has no one-time offer, such as a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
