/*
 * All three levels write under the single InAppMessaging tag, so every campaign fetch line can be
 * filtered by that one tag in logcat.
 */
package logging;

import android.util.Log;

/**
 * Log lines of the in-app messaging campaign fetch.
 */
public final class Logs {
    private static final String TAG = "InAppMessaging";

    private Logs() {
    }

    public static void logd(String message) {
        Log.d(TAG, message);
    }

    public static void logi(String message) {
        Log.i(TAG, message);
    }

    public static void logw(String message) {
        Log.w(TAG, message);
    }
}
