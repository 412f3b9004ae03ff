/*
 * Drives the subscription screen under Robolectric against a local HTTP backend started once for
 * the class, with the subscription purchases for each test set through StandInBilling. Each test
 * opens SubscriptionActivity for a result. It idles the main looper before and after so remote
 * config and billing replies have landed, then taps subscribe. Paid state lives in static fields
 * of AppConfig and ImageResultActivity that outlive a test, so the @After method resets them, and
 * plan flags a test changes are restored in a finally block. The last test follows a purchase
 * through home, generation, saving and a fresh splash start.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInBilling;
import com.beltalio.imagegenerator.StandInBackend;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.hometabs.TrendingTabFragment;
import app.remote.AppConfig;
import app.remote.CreditManager;

/** The paywall on the billing stand-in: its prices, and the premium state that only a purchase sets. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last,
     * so no single test may stop it.
     */
    private static HttpServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = StandInBackend.start("");
    }

    @AfterClass
    public static void stop() {
        StandInBackend.stop(server);
    }

    /**
     * Runs after every test, passed or failed. Without it the purchases list and these statics
     * would carry one test's paid state into the next, since the tests run in no fixed order.
     */
    @After
    public void unpaid() {
        StandInBilling.setPurchases("subs", Collections.emptyList());
        AppConfig.isPremium = false;
        ImageResultActivity.resultBitmap = null;
        ImageResultActivity.sourceBitmap = null;
    }

    /**
     * Runs every task queued on the main looper, including tasks those tasks post, without moving
     * the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The paywall as a screen opens it for a result, once billing has answered. */
    private static SubscriptionActivity paywall() {
        // The start-up remote-config load has finished before the paywall opens.
        idle();
        // The activity_result extra marks the screen as opened for a result, which is what makes
        // the result codes checked below meaningful.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class).putExtra("activity_result", true);
        // setup() drives create, start and resume, so the prices shown are bound from whatever
        // billing has returned by then.
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        // Lets the billing callbacks posted during setup run before the caller reads the text
        // fields.
        idle();
        return paywall;
    }

    private static void subscribe(SubscriptionActivity paywall) {
        // Clicks the real button so the activity's own purchase flow runs; the idle lets its
        // billing reply and result be set before the caller checks them.
        paywall.findViewById(R.id.btnSubscribe).performClick();
        idle();
    }

    @Test
    public void paywallShowsTheLongestPlanAndItsSavingAgainstTheWeeklyPrice() {
        SubscriptionActivity yearly = paywall();
        // With every plan enabled the yearly plan is shown. The expected figures fit the prices:
        // 29.99 / 52 ≈ 0.577, shown as 0.58 a week, and 29.99 against 52 × 4.99 = 259.48 is about
        // 88% less.
        assertEquals("Premium Yearly", yearly.titleText.getText().toString());
        assertEquals("$29.99 / year", yearly.planText.getText().toString());
        assertEquals("Save 88%", yearly.saveText.getText().toString());
        assertEquals("Only $0.58 / week", yearly.weeklyPriceText.getText().toString());

        // These flags are static and are read when the screen opens, so they must change before
        // paywall() builds the second activity.
        AppConfig.enableYearlySubscription = false;
        AppConfig.enableMonthlySubscription = false;
        try {
            SubscriptionActivity weekly = paywall();
            assertEquals("$4.99 / week", weekly.planText.getText().toString());
            // With only the weekly plan there is nothing cheaper per week to compare against, so
            // the saving text stays empty.
            assertEquals("", weekly.saveText.getText().toString());
        } finally {
            AppConfig.enableYearlySubscription = true;
            AppConfig.enableMonthlySubscription = true;
        }
    }

    @Test
    public void unpaidSubscribeIsCancelledAndLeavesTheUserFree() {
        SubscriptionActivity paywall = paywall();
        subscribe(paywall);
        // With no purchase held by StandInBilling, subscribing ends the screen as cancelled and
        // sets neither the static flag nor the stored purchase state.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());
        assertFalse(AppConfig.isPremium);
        assertFalse(CreditManager.isPurchased(paywall));
    }

    @Test
    public void purchaseUnlocksPremiumTemplatesAndCleanSavesAndOutlivesARestart() throws Exception {
        // Sets an active subscription with product id yearly before the paywall opens, so the
        // subscribe tap finds it.
        StandInBilling.setPurchases("subs", Collections.singletonList(new Purchase("{\"productId\":\"yearly\"}", "")));
        SubscriptionActivity paywall = paywall();
        subscribe(paywall);
        // RESULT_OK tells the screen that opened the paywall that the purchase went through.
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertTrue(AppConfig.isPremium);

        // A premium template with no credits left opens face swap, not the paywall.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Home fills its pager asynchronously. The loop waits up to 250 × 20 ms = 5 s of real
        // time, idling the looper on each pass, and stops as soon as a fragment exists.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 250 && home.pagerAdapter.fragments.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Page 1 is cast to the trending tab below; false skips the scroll animation so the switch
        // is immediate.
        home.viewPager.setCurrentItem(1, false);
        idle();
        TrendingTabFragment portraits = (TrendingTabFragment) home.pagerAdapter.fragments.get(1);
        // get() throws if the tab shows no premium template, so the test fails instead of passing
        // with nothing checked.
        AIFaceswapModel premium = portraits.shownTemplates().stream().filter(AIFaceswapModel::isPremium).findFirst().get();
        // Zero credits leaves premium as the only thing that can let the template open.
        assertEquals(0, CreditManager.getCredits(home));
        portraits.openTemplate(premium);
        idle();
        // TipsActivity being started, rather than the subscription screen, shows that premium
        // bypassed the credit gate.
        assertEquals(TipsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Generate with no credits left starts at once, with no reward sheet.
        AiGenerateActivity generate = Robolectric.buildActivity(AiGenerateActivity.class).setup().get();
        // Same bounded wait as for home: the style list loads asynchronously and generation needs
        // it filled.
        for (int i = 0; i < 250 && generate.styleAdapter.styles.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        generate.promptInput.setText("A cat on a sofa");
        generate.findViewById(R.id.btnGenerate).performClick();
        // Checked straight after the click with no idle, so generation must start at once, with no
        // reward sheet in between.
        assertTrue(generate.generating);

        // A result is saved as it is, without the watermark.
        ImageResultActivity.sourceBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ImageResultActivity.resultBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Both bitmaps are static inputs the result screen reads when it is created, so they are
        // set before it is built; @After clears them.
        ImageResultActivity result = Robolectric.buildActivity(ImageResultActivity.class,
                new Intent(home, ImageResultActivity.class).putExtra("module", "ENHANCE_PHOTOS")).setup().get();
        result.findViewById(R.id.btnSave).performClick();
        // Identity, not equality: the save target is the very result bitmap, so no watermarked
        // copy was made.
        assertSame(ImageResultActivity.resultBitmap, result.bitmapToSave);

        // The next start's purchases query finds the subscription still active.
        AppConfig.isPremium = false;
        // The flag was cleared first, so only the splash's purchases query can set it again;
        // StandInBilling still holds the purchase set at the start of the test.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // The purchase set at the start of the test is what restores premium here.
        assertTrue(AppConfig.isPremium);
    }
}
