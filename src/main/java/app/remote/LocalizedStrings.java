/*
 * Resolves UI text by key: translate looks in the downloaded map under AppConfig.currentLanguage,
 * then under "en", then in an Android string resource of the same name, and finally returns the
 * key itself. TranslationLoader fetches the map as JSON on a background thread and installs it on
 * the main thread only on success, so until then every lookup uses resources. appContext has to be
 * set before the first lookup, as both resource fallbacks use it.
 */
package app.remote;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LocalizedStrings {

    /**
     * Language code to key to text; null until a download succeeds, then replaced whole.
     */
    public static Map<String, Map<String, String>> translations;
    public static Context appContext;

    public static String translate(String key) {
        if (translations == null) {
            // getIdentifier returns 0 when no resource matches, so a key such as "watch_ad" with
            // no resource comes back as "watch_ad" itself.
            int resId = appContext.getResources().getIdentifier(key, "string", appContext.getPackageName());
            return resId != 0 ? appContext.getString(resId) : key;
        }
        Map<String, String> languageTranslations = translations.get(AppConfig.currentLanguage);
        // A key mapped to JSON null counts as missing and falls through; an empty string is
        // returned as is.
        if (languageTranslations != null && languageTranslations.get(key) != null) {
            return languageTranslations.get(key);
        }

        Map<String, String> englishTranslations = translations.get("en");

        // fall back to English
        if (englishTranslations != null && englishTranslations.get(key)!= null) {
            return englishTranslations.get(key);
        }

        int resId = appContext.getResources().getIdentifier(key, "string", appContext.getPackageName());
        return resId != 0 ? appContext.getString(resId) : key;
    }

    /** Same lookup as translate, under the name the newer screens use. */
    public static String get(String key) {
        return translate(key);
    }

    public static final class TranslationLoader extends AsyncTask<String, Void, Map<String, Map<String, String>>> {

        public TranslationLoader(Context context) {
            new WeakReference<Context>(context);
        }

        @Override
        public final Map<String, Map<String, String>> doInBackground(String... urlString) {
            // No URL gives null, which onPostExecute logs as a failure.
            if (urlString.length == 0)
                return null;

            String urls = urlString[0];

            try {
                URL url = new URL(urls);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();

                // Any status other than 200 falls through to null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);

                    Gson gson = new Gson();
                    JsonReader jsonReader = new JsonReader(inputReader);
                    // Strict parsing turns malformed JSON into a JsonParseException, caught below,
                    // so bad input leaves the old translations in place.
                    jsonReader.setLenient(false);
                    // Gson reads nested objects as maps; the cast checks only the outer Map, so a
                    // number in the file would sit in the map as a Double.
                    Object parsed = gson.fromJson(jsonReader, Map.class);
                    return (Map<String, Map<String, String>>) Primitives.wrap(Map.class).cast(parsed);
                }
            } catch (IOException | JsonParseException e) {
                Log.e("LocalizationHelper", "Error loading JSON from URL: " + urls, e);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Map<String, Map<String, String>> result) {
            if (result != null) {
                translations = result;
                Log.d("LocalizationHelper", "Translations loaded successfully");
            } else {

                Log.e("LocalizationHelper", "Failed to load translations");
            }
        }
    }
}
