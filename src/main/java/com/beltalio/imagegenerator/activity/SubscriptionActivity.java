package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import app.remote.LocalizedStrings;
import base.DialogHost;

/**
 * The paywall. Opened for a result ("activity_result"), a purchase returns RESULT_OK; opened at
 * start, closing it goes on to the home screen.
 */
public class SubscriptionActivity extends DialogHost {
    /** The picture shown at the top, set by the screen that opens the paywall. */
    public static Bitmap previewBitmap;
    public TextView titleText;
    public TextView subtitleText;
    public TextView planText;
    public TextView saveText;
    public TextView weeklyPriceText;
    public BillingClient billingClient;
    public boolean forResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        forResult = getIntent().getBooleanExtra("activity_result", false) || getIntent().getBooleanExtra("isResult", false);
        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subtitleText);
        planText = findViewById(R.id.planText);
        saveText = findViewById(R.id.saveText);
        weeklyPriceText = findViewById(R.id.weeklyPriceText);
        titleText.setText(LocalizedStrings.translate("premium"));
        subtitleText.setText(LocalizedStrings.translate("ad_free_premium_content"));
        if (previewBitmap != null) {
            ((ImageView) findViewById(R.id.previewImage)).setImageBitmap(previewBitmap);
        }
        // A completed purchase is stored where CreditManager.isPurchased reads it.
        billingClient = BillingClient.newBuilder(this).setListener((result, purchases) -> {
            if (result.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
                getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit().putBoolean("is_purchased", true).apply();
                setResult(RESULT_OK);
                close();
            } else {
                Toast.makeText(this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
            }
        }).enablePendingPurchases().build();
        findViewById(R.id.ivClose).setOnClickListener(v -> close());
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingClient.launchBillingFlow(SubscriptionActivity.this, BillingFlowParams.newBuilder().build());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        }));
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** Back to the screen that asked, or on to the home screen from the start. */
    public void close() {
        if (!forResult) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
