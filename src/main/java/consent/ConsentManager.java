/*
 * Asks Google's User Messaging Platform to refresh the consent status for an activity, then lets
 * the caller start the app.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The user's ad consent (Google's User Messaging Platform) for one activity.
 */
public final class ConsentManager {
    public final Activity activity;
    /** Whether ads may be requested and whether a privacy options entry is required. */
    public final ConsentInformation consentInformation;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    /**
     * Brings the consent information up to date, then starts the app whatever the outcome.
     */
    public void gatherConsent(ConsentListener listener) {
        // Uses default request parameters. The success listener and the error callback both call
        // startApp, and the error itself is dropped, so startApp follows the request however it
        // ends.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                listener::startApp, error -> listener.startApp());
    }

    /**
     * Told once the consent information is up to date; the app may then start, with ads only if
     * consentInformation allows them.
     */
    public interface ConsentListener {
        void startApp();
    }
}
