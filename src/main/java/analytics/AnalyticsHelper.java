/*
 * Wraps one FirebaseAnalytics instance made from the given context, turning each call into a named
 * event with a Bundle of string parameters. The typed helpers use the fixed event names
 * FACE_SWAP_MODEL, AI_FILTER_RESULT and CATEGORY_SELECTED, while logEvent accepts any name.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's events to Firebase Analytics: the category is the event name, the action its
 * parameter.
 */
public final class AnalyticsHelper {
    public final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsHelper(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // The category becomes the event name as given; for example logEvent("HOME", "open") logs
        // an event HOME whose action parameter is open.
        firebaseAnalytics.logEvent(category, bundle);
    }

    /** A face-swap template picked: its code and picture. */
    public void logFaceswapModel(AIFaceswapModel model) {
        Bundle bundle = new Bundle();
        // Both values are taken from the model unchanged, so a null code or URL is stored as null
        // in the Bundle.
        bundle.putString("code", model.getCode());
        bundle.putString("image", model.getImageUrl());
        firebaseAnalytics.logEvent("FACE_SWAP_MODEL", bundle);
    }

    /** How an AI filter run ended (e.g. "SUCCESS", "FAIL"). */
    public void logFilterResult(String filterName, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("name", filterName);
        bundle.putString("status", status);
        firebaseAnalytics.logEvent("AI_FILTER_RESULT", bundle);
    }

    /** A category tab selected: its code and title. */
    public void logTabSelected(String code, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", title);
        firebaseAnalytics.logEvent("CATEGORY_SELECTED", bundle);
    }
}
