/*
 * When run, fills the subscription screen's savings labels from the values given at construction.
 * Example: savePercent 40, priceText "$" and price 1.5 give "Save 40%" and "Only $1.50 / week".
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.SubscriptionActivity;

public final class SubscriptionSavingRunnable implements Runnable {
    public final SubscriptionActivity activity;
    public final int savePercent;
    public final String priceText;
    public final double price;

    public SubscriptionSavingRunnable(SubscriptionActivity activity, int savePercent, String priceText, double price) {
        this.activity = activity;
        this.savePercent = savePercent;
        this.priceText = priceText;
        this.price = price;
    }

    @Override
    public final void run() {
        activity.saveText.setText("Save " + savePercent + "%");
        // String.format uses the default locale, so some devices show a comma as the decimal
        // separator.
        activity.weeklyPriceText.setText("Only " + priceText + String.format("%.2f", price) + " / week");
    }
}
