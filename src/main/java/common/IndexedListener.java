/*
 * Records the result of the splash screen's subscription query in shared preferences, then
 * refreshes AppConfig.isPremium.
 */
package common;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import app.listeners.BillingStartListener;
import app.remote.AppConfig;
import app.remote.CreditManager;

/**
 * Shared callback; {@code index} tells which one it is. 4: the splash screen's subscription
 * query, whose answer is stored as "is_purchased" and sets the premium state of this run.
 */
public final class IndexedListener implements PurchasesResponseListener {
    public final Object target;
    public final int index;

    public IndexedListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // A failed query leaves the stored flag as it was; a successful one without an active
        // subscription clears it.
        BillingStartListener listener = (BillingStartListener) target;
        // Response code 0 is BillingClient's OK. target must be a BillingStartListener, or the
        // cast just above throws ClassCastException.
        if (billingResult.getResponseCode() == 0) {
            // Mode 0 is MODE_PRIVATE. Any listed purchase counts as purchased, and apply writes
            // the change in the background.
            listener.splashActivity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit()
                    .putBoolean("is_purchased", !purchases.isEmpty()).apply();
        }
        // Runs on every response, failed ones included, so the premium state is refreshed even
        // when the stored flag was left alone.
        AppConfig.isPremium = CreditManager.isPurchased(listener.splashActivity);
    }
}
