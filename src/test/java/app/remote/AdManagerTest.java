/*
 * Exercises AdManager's interstitial, rewarded, banner and native paths on a screen holding a
 * plain container and a shimmer view. One test runs without fill and one with fill. setUp turns on
 * every RewardedAdManager flag, clears adsReady and initializes AdManager. It then idles the main
 * looper so that initialization finishes before any test runs.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.StandInAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private ShimmerFrameLayout shimmer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        shimmer = new ShimmerFrameLayout(activity);
        // Given the shimmer_view_container id so that code finding that id by lookup reaches this
        // view; both tests expect it hidden at the end.
        shimmer.setId(R.id.shimmer_view_container);
        root.addView(container);
        root.addView(shimmer);
        activity.setContentView(root);
        // These flags are static, so every test sets them again instead of relying on earlier
        // state.
        RewardedAdManager.enableAds = true;
        RewardedAdManager.enableInterstitialAds = true;
        RewardedAdManager.enableBannerAds = true;
        RewardedAdManager.enableHomeBanner = true;
        RewardedAdManager.enableNativeAds = true;
        RewardedAdManager.enableProcessingNative = true;
        // Cleared here so that the first test's assertTrue shows initialize set it.
        RewardedAdManager.adsReady = false;
        AdManager.initialize(activity);
        idle();
    }

    @After
    public void tearDown() {
        // Both settings are static; resetting them leaves fill off and ads disabled for whatever
        // runs next.
        StandInAds.setFill(false);
        RewardedAdManager.enableAds = false;
    }

    @Test
    public void withNoFillTheFlowGoesOnAndTheBannerIsHidden() {
        assertTrue(RewardedAdManager.adsReady);
        // Only onAdDismissed and onAdShown are overridden, so other callbacks the manager may call
        // are not recorded.
        AdManager.showInterstitial(activity, new AdManager.AdCallback() {
            @Override
            public void onAdDismissed() {
                calls.add("dismissed");
            }

            @Override
            public void onAdShown() {
                calls.add("shown");
            }
        }, "result_retry");
        AdManager.loadBanner(container, activity);
        idle();
        // With no fill, the callback is dismissed and never shown, so the caller's flow goes on
        // without an ad.
        assertEquals(Arrays.asList("dismissed"), calls);
        // The banner container is hidden rather than left empty, and its shimmer placeholder is
        // hidden as well.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void withFillTheAdsShowAndTheRewardIsGranted() {
        StandInAds.setFill(true);
        AdManager.showInterstitial(activity, new AdManager.AdCallback() {
            @Override
            public void onAdShown() {
                calls.add("shown");
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
            }
        }, "home");
        AdManager.showRewardedAd(activity, new AdManager.CollageActionListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onComplete() {
                calls.add("reward");
            }
        });
        AdManager.loadNativeAd(R.layout.ad_unified_large, activity, container);
        idle();
        // Expected order is interstitial shown, then closed, then the reward; the rewarded
        // listener's onCancel must not fire.
        assertEquals(Arrays.asList("shown", "closed", "reward"), calls);
        TextView headline = container.findViewById(R.id.ad_headline);
        // Finding a headline view with this text shows the native layout was inflated into the
        // container and filled from the loaded ad.
        assertEquals("Stand-in ad", headline.getText().toString());
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks have run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
