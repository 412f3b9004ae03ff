// Test hook of the Google Play Billing stand-in (see BillingClient): no purchases unless a test's own
// call sets one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInBilling {
    private static final Map<String, List<Purchase>> PURCHASES = new HashMap<>();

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
