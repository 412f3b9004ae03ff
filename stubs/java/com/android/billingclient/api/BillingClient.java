// Stand-in for Google Play Billing, which can't be had here: the connection always sets up (OK),
// product details come from the stand-in's own product list (StandInBilling), and it reports only the
// purchases a test has handed to StandInBilling, so by default the user is unpaid.
// Callbacks are posted on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public final PurchasesUpdatedListener listener;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(BillingResult.OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        post(() -> listener.onQueryPurchasesResponse(BillingResult.OK, StandInBilling.purchases(params.productType)));
    }

    /** Answers the subscriptions of the stand-in's product list that the query names; others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : StandInBilling.PRODUCTS) {
                if ("subs".equals(product.productType) && details.getProductId().equals(product.productId)) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(BillingResult.OK, found));
    }

    /**
     * Opens no purchase screen: the purchases a test has set for subscriptions complete at once (OK);
     * otherwise the user cancels.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = StandInBilling.purchases("subs");
        post(() -> listener.onPurchasesUpdated(purchases.isEmpty() ? BillingResult.USER_CANCELED : BillingResult.OK,
                purchases.isEmpty() ? null : purchases));
        return BillingResult.OK;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
