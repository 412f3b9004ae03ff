/*
 * When run, sets the subscription screen's subtitle view to the text given at construction;
 * Android requires the caller to run it on the UI thread.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.SubscriptionActivity;

public final class SubscriptionSubtitleRunnable implements Runnable {
    public final SubscriptionActivity activity;
    public final String text;

    public SubscriptionSubtitleRunnable(SubscriptionActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.subtitleText.setText(text);
    }
}
