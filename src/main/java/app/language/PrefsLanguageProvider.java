/*
 * Returns the result of e4_2.f under PREFS_OS_LANGUAGE, passing "en" where LanguageManager's
 * presence check passes null.
 */
package app.language;

import androidx.activity.l0_2;
import androidx.annotation.NonNull;

import com.onesignal.e4_2;

public final class PrefsLanguageProvider implements LanguageProvider {

    public final l0_2 context;

    public PrefsLanguageProvider(l0_2 context) {
        this.context = context;
    }

    @Override
    @NonNull
    public String getLanguage() {
        return e4_2.f(e4_2.a, "PREFS_OS_LANGUAGE", "en");
    }
}
