/*
 * Checks shared app rules one at a time by writing static AppConfig and LocalizedStrings fields
 * directly and reading the result back. settle idles the main looper before each test, so the
 * app's start-up config load cannot overwrite those fields afterwards. The translation test
 * restores the static translations and language in a finally block, so later tests see English
 * again even when an assertion fails.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import callbacks.OnSubscriptionListener;
import network.NetworkUtils;

/** Credits, the premium check of the reward sheet, translation fallback and the network check. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    private Context context;

    @Before
    public void settle() {
        // The start-up remote-config load finishes first, so the settings below are not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void creditsAreConsumedAndRefusedAtZero() {
        // With a limit of 2 the reset gives 2 credits. One consume leaves 1 and two more leave 0,
        // so the third consume must be refused instead of going negative.
        AppConfig.freeGenerationLimit = 2;
        CreditManager.resetFreeGenerations(context);
        CreditManager.consumeCredit(context);
        assertEquals(1, CreditManager.getCredits(context));
        CreditManager.consumeCredit(context);
        CreditManager.consumeCredit(context);
        assertEquals(0, CreditManager.getCredits(context));
        // A lowered limit cuts a stored count down to it.
        AppConfig.freeGenerationLimit = 5;
        CreditManager.resetFreeGenerations(context);
        // After a reset with 5 stored, the limit drops to 3 and getCredits reports 3, not 5.
        AppConfig.freeGenerationLimit = 3;
        assertEquals(3, CreditManager.getCredits(context));
    }

    /**
     * Implements the listener with a fixed premium answer and records only the last setLoading
     * value.
     */
    private static final class Screen implements OnSubscriptionListener {
        final boolean premium;
        /**
         * A Boolean rather than a boolean, so null shows that showRewardDialog never called
         * setLoading.
         */
        Boolean loading;

        Screen(boolean premium) {
            this.premium = premium;
        }

        @Override public boolean isPremium() { return premium; }
        @Override public void setLoading(boolean loading) { this.loading = loading; }
        @Override public void onClose() { }
        @Override public void onPremiumClicked() { }
        @Override public void onRewardGranted() { }
        @Override public void onRewardDismissed() { }
    }

    @Test
    public void premiumSkipsTheRewardSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen premium = new Screen(true);
        // The premium path must leave loading untouched and open no dialog, even with a null
        // bitmap and empty text.
        AppConfig.showRewardDialog(activity, premium, null, "");
        assertNull(premium.loading);
        assertNull(ShadowDialog.getLatestDialog());

        Screen free = new Screen(false);
        // The free user's path needs a real bitmap; it sets loading to true and shows a dialog.
        AppConfig.showRewardDialog(activity, free, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888), "");
        assertTrue(free.loading);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void translationsFallBackFromLanguageToEnglishToResourceToKey() {
        // French has only premium, English has premium and save, and neither has watch_ad. The
        // four lookups therefore end at French, English, the string resource and finally the bare
        // key.
        Map<String, Map<String, String>> translations = new HashMap<>();
        translations.put("fr", Map.of("premium", "Premium FR"));
        translations.put("en", Map.of("premium", "Premium EN", "save", "Save EN"));
        // LocalizedStrings.translations and AppConfig.currentLanguage are static, so the finally
        // block below resets both.
        LocalizedStrings.translations = translations;
        AppConfig.currentLanguage = "fr";
        try {
            assertEquals("Premium FR", LocalizedStrings.get("premium"));
            assertEquals("Save EN", LocalizedStrings.get("save"));
            assertEquals("Watch an ad", LocalizedStrings.get("watch_ad"));
            assertEquals("no_such_key", LocalizedStrings.get("no_such_key"));
        } finally {
            LocalizedStrings.translations = null;
            AppConfig.currentLanguage = "en";
        }
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        // Robolectric's default connectivity reports an active network, so the first check is
        // true. Clearing the active network info must make isConnected return false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkUtils.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isConnected(context));
    }
}
