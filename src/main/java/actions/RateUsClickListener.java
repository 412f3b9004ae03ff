/*
 * Opens this app's store listing when the rate button is tapped, finding the listing by the
 * activity's own package name.
 */
package actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate us: opens the app's page in the store app, or on the store's web site where there is no
 * store app.
 */
public final class RateUsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    public RateUsClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme is handled by a store app; when no installed app accepts it,
            // startActivity throws ActivityNotFoundException and the same listing's web page is
            // opened in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
