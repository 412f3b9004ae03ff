/*
 * Keeps small per-device values in one private SharedPreferences file: notch and keyboard heights,
 * a purchase flag and the count of free generations left. The first read writes
 * AppConfig.freeGenerationLimit as the count. Later reads cut a count above that limit down to it.
 * Each use lowers the count by one, never below zero. getCredits and consumeCredit are other names
 * for the read and the decrement.
 */
package app.remote;

import android.content.Context;
import android.content.SharedPreferences;

public final class CreditManager {

    public static void setNotchHeight(int height, Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("height_of_notch", height);
        editor.apply();
    }

    public static int getNotchHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);
        // Returns -1 when no notch height has been saved yet.
        return prefs.getInt("height_of_notch", -1);
    }

    public static int getFreeGenerationLimit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);
        prefs.edit();

        // If the key is not stored on local
        if (!prefs.contains("free_generation_limit")) {
            // Set default value
            resetFreeGenerations(context);
            // Example: with a limit of 5 and no stored key, 5 is written and 5 is returned.
            return AppConfig.freeGenerationLimit;
        }
        int storedValue = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getInt("free_generation_limit", 0);

        // If the stored value is above the limit, reset it to the limit
        if (storedValue > AppConfig.freeGenerationLimit) {
            resetFreeGenerations(context);
            // A lowered limit caps credits saved earlier. For example, a stored 10 with a limit of
            // 3 is rewritten as 3.
            storedValue = AppConfig.freeGenerationLimit;
        }
        return storedValue;
    }

    public static void decrementFreeGenerations(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
        // Reading through getFreeGenerationLimit first writes or clamps the stored count, so the
        // decrement works from that value. With 3 left, 2 is stored. At 0, nothing is written.
        int value = getFreeGenerationLimit(context);

        if (value > 0) {
            value -= 1;
            editor.putInt("free_generation_limit", value);
            editor.apply();
        }
    }

    /** The free generations left, under the name the newer screens use. */
    public static int getCredits(Context context) {
        return getFreeGenerationLimit(context);
    }

    /** Uses up one free generation, under the name the newer screens use. */
    public static void consumeCredit(Context context) {
        decrementFreeGenerations(context);
    }

    public static void resetFreeGenerations(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
        editor.putInt("free_generation_limit", AppConfig.freeGenerationLimit);
        editor.apply();
    }

    public static void setKeyboardHeight(int height, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
        editor.putInt("height_of_keyboard", height);
        editor.apply();
    }

    public static boolean isPurchased(Context context) {
        // Only read here; it returns false when the flag was never written.
        return context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getBoolean("is_purchased", false);
    }
}
