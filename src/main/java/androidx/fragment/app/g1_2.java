/*
 * A PurchasesUpdatedListener with an empty body: each result and purchase list passed in, a null
 * list included, is dropped without being read.
 */
package androidx.fragment.app;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Purchase updates of the start-up billing connection, which only looks up existing purchases:
 * nothing is bought through it, so updates are ignored.
 */
public final class g1_2 implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
