/*
 * Runs the onboarding carousel in a ViewPager2 with swiping disabled, so pages change only through
 * goToNextPage. onCreate checks that the activity_onboarding_one layout has its required views and
 * throws, naming the first missing ID. It then refills the static OnboardingPageHelper page list
 * with seven translated before-and-after entries and gives the pager one OnboardingPage fragment.
 * goToNextPage logs a step event and either advances the pager or, when the device is offline or
 * the last page is passed, opens HomeActivity, going through an interstitial when AdManager.code
 * is 2. Back presses are ignored.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import analytics.AnalyticsHelper;
import androidx.core.content.ContextCompat;
import base.DialogHost;

import network.NetworkUtils;

import onboarding.OnboardingPage;
import onboarding.OnboardingPageHelper;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import views.ViewFinder;

import java.util.ArrayList;

public class OnBoardingActivity extends DialogHost {
    /**
     * Logs one event on each goToNextPage call.
     */
    public AnalyticsHelper analyticsLogger;
    public OnBoardingPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    public static final int START_PAGE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        AppConfig.preventScreenshots(window);
        setContentView(R.layout.activity_on_boarding);
        // Sets the status bar colour after the content view is set.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_overlay));
        // This layout is inflated apart from the content view and is used only for the view checks
        // and the insets listener below.
        View view = getLayoutInflater().inflate(R.layout.activity_onboarding_one, null, false);
        // Each required view is looked up in turn; the first one missing is reported below
        int missingId = R.id.btnContinue;
        if ((RelativeLayout) ViewFinder.findView(R.id.btnContinue, view) != null) {
            missingId = R.id.terms;
            if ((LinearLayout) ViewFinder.findView(R.id.terms, view) != null) {
                missingId = com.karumi.dexter.R.id.text;
                if ((LinearLayout) ViewFinder.findView(com.karumi.dexter.R.id.text, view) != null) {
                    // Pads the inflated root by the system bar insets on each side.
                    ViewCompat.setOnApplyWindowInsetsListener((RelativeLayout) view, (v, insets) -> {
                        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                        return insets;
                    });
                    analyticsLogger = new AnalyticsHelper(this);
                    pagerAdapter = new OnBoardingPagerAdapter(OnBoardingActivity.this);
                    pager = findViewById(R.id.pagerLanding);
                    // With swiping off, goToNextPage is the only way to change page.
                    pager.setUserInputEnabled(false);
                    // The page list is static: each creation (a second onboarding, a rotation) starts it again.
                    OnboardingPageHelper.pages.clear();
                    OnboardingPageHelper.addPage(R.drawable.enhance_after, R.drawable.enhance_before, LocalizedStrings.translate("enhance"), LocalizedStrings.translate("enhance_description"));
                    OnboardingPageHelper.addPage(R.drawable.restore_before, R.drawable.restore_after, LocalizedStrings.translate("restore"), LocalizedStrings.translate("restore_description"));
                    OnboardingPageHelper.addPage(R.drawable.restore_after, R.drawable.color_after, LocalizedStrings.translate("colorize"), LocalizedStrings.translate("colorize_description"));
                    OnboardingPageHelper.addPage(R.drawable.faceswap_before, R.drawable.faceswap_after, LocalizedStrings.translate("face_swap"), LocalizedStrings.translate("face_swap_description"));
                    OnboardingPageHelper.addPage(R.drawable.remove_objects_before, R.drawable.remove_objects_after, LocalizedStrings.translate("remove_objects"), LocalizedStrings.translate("remove_objects_description"));
                    OnboardingPageHelper.addPage(R.drawable.rembg_before, R.drawable.rembg_after, LocalizedStrings.translate("rembg"), LocalizedStrings.translate("rembg_description"));
                    OnboardingPageHelper.addPage(R.drawable.toonify_after, R.drawable.toonify_before, LocalizedStrings.translate("ai_filters"), LocalizedStrings.translate("ai_filters_description"));

                    // Only one fragment is added, so getItemCount returns 1 and maxScroll in
                    // goToNextPage is 0.
                    OnboardingPage fragment = new OnboardingPage();
                    pagerAdapter.fragments.add(fragment);
                    pager.setAdapter(pagerAdapter);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Left empty, so the back key does nothing during onboarding.
     */
    @Override
    public final void onBackPressed() {

    }


    public final void goToNextPage() {
        // This is the last valid pager index; with the single fragment added in onCreate, it is 0.
        final int maxScroll = pagerAdapter.getItemCount() - 1;
        int nextPage = pager.getCurrentItem() + 1;
        // The step number is the current page index: from page 0, the logged event is STEP_0.
        analyticsLogger.logEvent("OnBoarding", "STEP_" + (nextPage - 1));

        // When offline, onboarding jumps to HomeActivity from any page instead of advancing.
        if (!NetworkUtils.isConnected(this)) {
            // With code 2, the interstitial is shown and HomeActivity opens only from onFailure;
            // onSuccess does nothing here.
            if (AdManager.code == 2) {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {
                        startActivity(new Intent(OnBoardingActivity.this, HomeActivity.class));
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }, "splash");

            } else {
                startActivity(new Intent(OnBoardingActivity.this, HomeActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else if (nextPage > maxScroll) {

            // Runs when the next page would pass the last one, for example nextPage 1 with
            // maxScroll 0, and takes the same ad-then-home path.
            if (AdManager.code == 2) {

                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {
                        startActivity(new Intent(OnBoardingActivity.this, HomeActivity.class));
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }, "splash");

            } else {
                startActivity(new Intent(OnBoardingActivity.this, HomeActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else {
            // Reached only when the device is online and a next page exists.
            pager.setCurrentItem(nextPage);
        }
    }

    /**
     * Serves fragments from a list that the activity fills; each position returns the stored
     * instance rather than a new one.
     */
    public final class OnBoardingPagerAdapter extends FragmentStateAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();

        public OnBoardingPagerAdapter(@NonNull FragmentActivity fa) {
            super(fa.getSupportFragmentManager(), fa.getLifecycle());
        }

        @NonNull
        @Override
        public final Fragment createFragment(int position) {
            // position must be below fragments.size(), the count that getItemCount reports.
            return fragments.get(position);
        }

        @Override
        public final int getItemCount() {
            return fragments.size();
        }
    }
}
