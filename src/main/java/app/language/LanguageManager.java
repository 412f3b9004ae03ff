/*
 * Chooses a language provider once, at construction: the prefs-backed one when e4_2.f returns
 * non-null for PREFS_OS_LANGUAGE, the default one otherwise. The newest instance is published
 * statically.
 */
package app.language;

import androidx.activity.l0_2;

import com.onesignal.e4_2;

public final class LanguageManager {

    public final LanguageProvider provider;

    public static LanguageManager instance;

    public LanguageManager(l0_2 base) {
        instance = this;
        boolean hasLanguageSet = e4_2.f(e4_2.a, "PREFS_OS_LANGUAGE", null) != null;
        if (hasLanguageSet)
            provider = new PrefsLanguageProvider(base);
        else
            provider = new DefaultLanguageProvider();
    }
}
