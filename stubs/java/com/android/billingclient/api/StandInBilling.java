// Test hook and product list of the Google Play Billing stand-in (see BillingClient): no purchases
// unless a test's own call sets one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInBilling {
    private static final Map<String, List<Purchase>> PURCHASES = new HashMap<>();

    /** The subscriptions the stand-in sells: a week, a month and a year of premium, in US dollars. */
    static final List<ProductDetails> PRODUCTS = Arrays.asList(
            new ProductDetails("weekly", "Premium Weekly", "Ad-free, premium content, renewed every week", "P1W", 4_990_000L, "USD"),
            new ProductDetails("monthly", "Premium Monthly", "Ad-free, premium content, renewed every month", "P1M", 9_990_000L, "USD"),
            new ProductDetails("yearly", "Premium Yearly", "Ad-free, premium content, renewed every year", "P1Y", 29_990_000L, "USD"));

    private StandInBilling() {
    }

    public static synchronized void setPurchases(String productType, List<Purchase> purchases) {
        PURCHASES.put(productType, new ArrayList<>(purchases));
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> purchases = PURCHASES.get(productType);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }
}
