// Stand-in for Google Play Billing's purchase record (see BillingClient); only tests make one.
package com.android.billingclient.api;

public final class Purchase {
    private final String originalJson;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
    }
}
