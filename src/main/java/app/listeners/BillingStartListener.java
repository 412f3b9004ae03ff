/*
 * Receives the outcome of a Google Play Billing connection started elsewhere. When setup succeeds,
 * it asks the same billing client for the user's subscription purchases and hands the asynchronous
 * result to an IndexedListener built around this object. The splash activity is kept on a public
 * field next to the client.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.beltalio.imagegenerator.activity.SplashActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import common.IndexedListener;

public final class BillingStartListener implements BillingClientStateListener {
    public final SplashActivity splashActivity;
    public final BillingClient billingManager;

    public BillingStartListener(SplashActivity splashActivity, BillingClient billingManager) {
        this.splashActivity = splashActivity;
        this.billingManager = billingManager;
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Purchases are queried only when the response code is 0; any other setup result does
        // nothing.
        if (billingResult.getResponseCode() == 0) {
            QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
            // "subs" is the Play Billing product type for subscriptions, so one-time in-app
            // products are not part of this query.
            builder.setProductType("subs");
            QueryPurchasesParams queryParams = builder.build();
            IndexedListener listener = new IndexedListener(this, 4);
            billingManager.queryPurchasesAsync(queryParams, listener);
        }
    }

    /**
     * A dropped service connection is ignored, so a later query needs a new setup started from
     * outside this class.
     */
    @Override
    public final void onBillingServiceDisconnected() {

    }
}
