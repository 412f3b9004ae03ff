/*
 * Makes a click on the languages screen's back control call the activity's onBackPressed, the same
 * path the system back action uses.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.LanguagesActivity;

public final class LanguagesBackClickListener implements View.OnClickListener {
    public final LanguagesActivity activity;

    public LanguagesBackClickListener(LanguagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
