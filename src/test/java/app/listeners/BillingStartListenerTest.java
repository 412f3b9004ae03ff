/*
 * Starts a billing connection on a real SplashActivity with "is_purchased" already set to true. It
 * checks how BillingStartListener rewrites that flag from the subscriptions the billing client
 * reports.
 */
package app.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInBilling;
import com.beltalio.imagegenerator.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BillingStartListenerTest {

    private SharedPreferences startBilling() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);
        // commit writes synchronously, unlike apply, so the flag is stored before the listener can
        // read or change it.
        prefs.edit().putBoolean("is_purchased", true).commit();
        BillingClient client = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).enablePendingPurchases().build();
        client.startConnection(new BillingStartListener(activity, client));
        // Idling the main looper runs the connection callbacks queued there, so the flag is final
        // when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return prefs;
    }

    @After
    public void noPurchases() {
        // The reported subscriptions and AppConfig.isPremium are both static, so they are reset
        // after each test to keep them from leaking into the next.
        StandInBilling.setPurchases("subs", Collections.emptyList());
        AppConfig.isPremium = false;
    }

    @Test
    public void noSubscriptionFoundClearsPurchasedFlag() {
        // With a default of true, the test passes only when false was actually stored, not when
        // the key was removed.
        assertFalse(startBilling().getBoolean("is_purchased", true));
    }

    @Test
    public void activeSubscriptionIsStoredAsPurchased() {
        StandInBilling.setPurchases("subs", Collections.singletonList(new Purchase("{\"productId\":\"weekly\"}", "")));
        // With a default of false, only a stored true passes.
        assertTrue(startBilling().getBoolean("is_purchased", false));
    }
}
