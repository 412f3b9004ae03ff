/*
 * When run, sets the subscription screen's plan text view to the string given at construction;
 * Android requires it to run on the UI thread.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.SubscriptionActivity;

public final class SubscriptionTextRunnable implements Runnable {
    public final SubscriptionActivity activity;
    public final String text;

    public SubscriptionTextRunnable(SubscriptionActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.planText.setText(text);
    }
}
