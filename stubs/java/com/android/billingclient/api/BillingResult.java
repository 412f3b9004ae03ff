// Stand-in for Google Play Billing's result of a call (see BillingClient).
package com.android.billingclient.api;

public final class BillingResult {
    static final BillingResult OK = new BillingResult(0);
    static final BillingResult USER_CANCELED = new BillingResult(1);

    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
