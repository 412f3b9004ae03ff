package app.listeners;

import androidx.annotation.NonNull;

import com.beltalio.imagegenerator.activity.SplashActivity;

import billing.BillingManager;
import billing.BillingManagerImpl;
import billing.BillingStateListener;
import billing.PurchaseQuery;
import common.IndexedListener;

/**
 * Once billing setup ends, queries the existing subscription purchases for the splash screen.
 */
public final class BillingStartListener implements BillingStateListener {
    public final SplashActivity splashActivity;
    public final BillingManager billingManager;

    public BillingStartListener(SplashActivity splashActivity, BillingManagerImpl billingManager) {
        this.splashActivity = splashActivity;
        this.billingManager = billingManager;
    }

    @Override
    public final void onSetupFinished(@NonNull com.android.billingclient.api.a_2 billingResult) {
        // Purchases are queried only when billingResult.a is 0; any other setup result does
        // nothing.
        if (billingResult.a == 0) {
            PurchaseQuery.Builder builder = new PurchaseQuery.Builder();
            // "subs" limits the query to subscription products, not one-time purchases.
            builder.productType = "subs";
            PurchaseQuery queryParams = new PurchaseQuery(builder);
            IndexedListener listener = new IndexedListener(this, 4);
            billingManager.queryPurchases(queryParams, listener);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {

    }
}
