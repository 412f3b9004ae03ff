/*
 * Builds the paywall. onCreate sets the fixed texts and starts the billing connection. A
 * successful connection leads to queryPlans, which asks for the subscriptions remote config
 * enables. showPlans then picks the product to sell into plan, and subscribe buys it. The purchase
 * listener set while building the client finishes the flow: it records premium and closes. Two
 * fields are shared across these steps: plan, null until product details arrive, and forResult,
 * which decides in close whether the home screen follows.
 */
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
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import app.listeners.SubscriptionSavingRunnable;
import app.listeners.SubscriptionSubtitleRunnable;
import app.listeners.SubscriptionTextRunnable;
import app.listeners.SubscriptionTitleRunnable;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;
import base.DialogHost;

/**
 * The paywall. Once billing connects it shows the longest subscription on offer (weekly, and
 * monthly and yearly as remote config enables them) with its saving against the weekly price.
 * Opened for a result ("activity_result"), a purchase returns RESULT_OK; opened at start, closing
 * it goes on to the home screen.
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
    /**
     * True when the caller passed either "activity_result" or "isResult"; close then only
     * finishes, handing control back to that caller.
     */
    public boolean forResult;
    /** The subscription Subscribe buys, once its details have come. */
    public ProductDetails plan;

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
        // The bitmap is static and shared by every instance; when it is null the layout's own
        // image stays.
        if (previewBitmap != null) {
            ((ImageView) findViewById(R.id.previewImage)).setImageBitmap(previewBitmap);
        }
        // A completed purchase is the premium state, kept in "is_purchased" for the next start.
        billingClient = BillingClient.newBuilder(this).setListener((result, purchases) -> {
            // Response code 0 is BillingResponseCode.OK. Any other code, a cancelled purchase
            // included, or an empty purchase list shows the went_wrong toast and leaves the
            // paywall open.
            if (result.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
                // Mode 0 is MODE_PRIVATE. apply writes the flag in the background, while
                // AppConfig.isPremium takes effect at once for this run.
                getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit().putBoolean("is_purchased", true).apply();
                AppConfig.isPremium = true;
                // The result is set before close finishes the activity, so a caller that asked for
                // one receives RESULT_OK.
                setResult(RESULT_OK);
                close();
            } else {
                Toast.makeText(this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
            }
        }).enablePendingPurchases().build();
        findViewById(R.id.ivClose).setOnClickListener(v -> close());
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> subscribe());
        // Plans are queried only after a successful setup. After a failure or a disconnect, plan
        // stays null and Subscribe shows the error toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    queryPlans();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static QueryProductDetailsParams.Product subscription(String productId) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("subs").build();
    }

    public void queryPlans() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Weekly is always requested because showPlans measures the saving of the other plans
        // against it.
        products.add(subscription("weekly"));
        if (AppConfig.enableMonthlySubscription) {
            products.add(subscription("monthly"));
        }
        if (AppConfig.enableYearlySubscription) {
            products.add(subscription("yearly"));
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, details) -> {
            // An empty list would leave plan null in showPlans, so it runs only when at least one
            // product came back.
            if (result.getResponseCode() == 0 && !details.isEmpty()) {
                showPlans(details);
            }
        });
    }

    /** The recurring price of a subscription: the last phase of its first offer. */
    private static ProductDetails.PricingPhase price(ProductDetails details) {
        // get(0) needs at least one offer. Whatever phases come before the last one are ignored.
        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1);
    }

    /** Weeks in an ISO 8601 billing period: "P1W" is 1, "P1M" 52/12, "P1Y" 52. */
    private static double weeks(String period) {
        // The number sits between the leading P and the unit letter: "P3M" gives 3, then 3 * 52 /
        // 12 = 13 weeks. Any letter other than M or Y is counted as weeks.
        double count = Integer.parseInt(period.substring(1, period.length() - 1));
        switch (period.charAt(period.length() - 1)) {
            case 'M': return count * 52 / 12;
            case 'Y': return count * 52;
            default: return count;
        }
    }

    /** Shows the longest plan that came, and what it saves per week against the weekly one. */
    public void showPlans(List<ProductDetails> products) {
        ProductDetails weekly = null;
        for (ProductDetails details : products) {
            if (details.getProductId().equals("weekly")) {
                weekly = details;
            }
            // A product replaces plan only when its period is strictly longer, so on a tie the
            // earlier product stays.
            if (plan == null || weeks(price(details).getBillingPeriod()) > weeks(price(plan).getBillingPeriod())) {
                plan = details;
            }
        }
        ProductDetails.PricingPhase price = price(plan);
        String period = price.getBillingPeriod();
        // The unit comes from the period's last letter; anything other than Y or M reads as week.
        String unit = period.endsWith("Y") ? "year" : period.endsWith("M") ? "month" : "week";
        // This runs inside the billing callback. runOnUiThread runs each update at once when
        // already on the UI thread and posts it otherwise.
        runOnUiThread(new SubscriptionTitleRunnable(this, plan.getName()));
        runOnUiThread(new SubscriptionSubtitleRunnable(this, plan.getDescription()));
        runOnUiThread(new SubscriptionTextRunnable(this, price.getFormattedPrice() + " / " + unit));
        // A saving is shown only when weekly came back and a longer plan was chosen over it.
        if (weekly != null && weekly != plan) {
            double perWeek = price.getPriceAmountMicros() / 1_000_000.0 / weeks(period);
            // perWeek is in currency units, and a unit is 1,000,000 micros, so multiplying by
            // 100,000,000 yields percent. Example: a yearly price of 52.00 gives perWeek 1.0;
            // against a weekly 4.00 (4,000,000 micros), savePercent = round(100 - 25) = 75.
            int savePercent = (int) Math.round(100 - perWeek * 100_000_000.0 / price(weekly).getPriceAmountMicros());
            // The symbol comes from the chosen plan's currency code, not the weekly product's.
            String symbol = Currency.getInstance(price.getPriceCurrencyCode()).getSymbol();
            runOnUiThread(new SubscriptionSavingRunnable(this, savePercent, symbol, perWeek));
        }
    }

    /** Buys the plan shown; before its details have come there is nothing to buy. */
    public void subscribe() {
        if (plan == null) {
            Toast.makeText(this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The offer token is taken from the first offer, the same offer price reads, so the flow
        // charges the price on screen.
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(plan)
                .setOfferToken(plan.getSubscriptionOfferDetails().get(0).getOfferToken()).build();
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(product)).build());
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so a paywall opened at start still leads to home.
        close();
    }

    /** Back to the screen that asked, or on to the home screen from the start. */
    public void close() {
        if (!forResult) {
            // Opened at start, the splash has already finished, so home is started here before
            // this screen closes.
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
