// Stand-in for Google Play Billing's purchase-flow parameters (see BillingClient).
package com.android.billingclient.api;

public final class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
