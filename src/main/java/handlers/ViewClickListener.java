/*
 * Reads the selected language code from the activity's LanguageAdapter and compares it with
 * AppConfig.currentLanguage. It then persists the code, sets the in-memory value, and updates both
 * the process default locale and the application resources' configuration. Navigation depends on
 * fromSplash and on that comparison, and the languages screen always finishes at the end.
 */
package handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.LanguagesActivity;
import com.beltalio.imagegenerator.activity.OnBoardingActivity;

import java.util.Locale;

import app.adapter.LanguageAdapter;
import app.remote.AppConfig;

/**
 * Save on the languages screen: stores the chosen language_code where the start-up reads it and
 * applies it. From the splash the first run goes on to the onboarding; from Settings a changed
 * language restarts the home screen in it, and an unchanged one only closes the screen.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final LanguagesActivity activity;
    public final int type;

    public ViewClickListener(LanguagesActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        LanguageAdapter adapter = activity.languageAdapter;
        // Nothing to save until the list has loaded.
        if (adapter == null || adapter.languages.isEmpty()) {
            return;
        }
        String code = adapter.languages.get(adapter.selectedIndex).getLanguageCode();
        // This must be computed before currentLanguage is overwritten below. For example, current
        // "en" and chosen "fr" give true, while choosing "en" again gives false.
        boolean changed = !code.equals(AppConfig.currentLanguage);
        // apply writes to disk asynchronously. The in-memory AppConfig value is set on the next
        // line, so the running app sees the new code at once.
        activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit().putString("language_code", code).apply();
        AppConfig.currentLanguage = code;
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes the application context's resources, so strings resolved through them afterwards
        // use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (activity.fromSplash) {
            activity.startActivity(new Intent(activity, OnBoardingActivity.class));
        } else if (changed) {
            // NEW_TASK together with CLEAR_TASK removes every screen in the task, so the home
            // screen is rebuilt from scratch in the new language.
            activity.startActivity(new Intent(activity, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Reached on every path, including an unchanged language from Settings, which simply
        // returns to the previous screen.
        activity.finish();
    }
}
