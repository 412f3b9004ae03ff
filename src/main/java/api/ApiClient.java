/*
 * Holds one lazily built Retrofit with Gson conversion and a main-thread callback executor,
 * remembering the base URL it was built for. getRetrofit and getInstance both forward to the
 * synchronized getClient, so every caller shares the same instance and check.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import app.remote.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the catalogue service (HomeApiService). Its base URL is the
 * sd_api_url setting (AppConfig.sdApiUrl) with a trailing "/"; when remote config changes that
 * setting, the next call builds the instance again for the new URL.
 */
public final class ApiClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    private ApiClient() {
    }

    public static synchronized Retrofit getClient() {
        // A value without a trailing slash gets one, so both spellings compare equal below;
        // Retrofit's builder rejects a base URL whose path does not end in a slash.
        String url = AppConfig.sdApiUrl.endsWith("/") ? AppConfig.sdApiUrl : AppConfig.sdApiUrl + "/";
        // A rebuild happens only when the normalised URL differs from the one last used, and
        // synchronized keeps two threads from building at once; callers still holding the old
        // instance keep the old URL.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views and LiveData, so they run on the main thread, as
                    // Retrofit does on Android by default.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    public static Retrofit getRetrofit() {
        return getClient();
    }

    public static Retrofit getInstance() {
        return getClient();
    }
}
