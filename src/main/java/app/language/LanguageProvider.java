/*
 * Supplies the current language as a non-null string through one method.
 */
package app.language;

import androidx.annotation.NonNull;

public interface LanguageProvider {

    @NonNull
    String getLanguage();
}
