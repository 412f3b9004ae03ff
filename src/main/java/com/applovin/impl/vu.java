/*
 * Billing callback of SplashActivity. On an OK result with at least one purchase, it saves
 * is_purchased in the PHOTO_EDITOR_PRO_2019 preferences and sets the static AppConfig.isPremium.
 * The current run and later launches therefore both see the premium state.
 */
package com.applovin.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.beltalio.imagegenerator.activity.SplashActivity;

import java.util.List;

import app.remote.AppConfig;

/**
 * Purchase updates of the splash screen's billing connection: a completed purchase is the premium
 * state, kept in "is_purchased" for the next start.
 */
public final class vu implements PurchasesUpdatedListener {
    public final SplashActivity activity;

    public vu(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase comes with another code or no list and changes nothing.
        if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
            // Mode 0 is MODE_PRIVATE. apply saves in the background, while the static flag set
            // next takes effect in memory at once.
            activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit().putBoolean("is_purchased", true).apply();
            AppConfig.isPremium = true;
        }
    }
}
