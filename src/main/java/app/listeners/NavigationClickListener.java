/*
 * Chooses one action by type: 0 dismisses the home exit dialog and logs a cancel, 1 handles the
 * exit dialog on the text-to-image result screen, any other value moves onboarding to its next
 * page. target must be the activity, or for the onboarding case a fragment, that the type expects.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.OnBoardingActivity;
import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

/**
 * Click handler shared by the home dialog, the text-to-image result dialog and the onboarding pages.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public NavigationClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                activity.exitDialog.dismiss();
                activity.analyticsTracker.logEvent("HOME", "DIALOG_CANCEL");
                break;
            }
            case 1: {
                TextToImageResultActivity activity = (TextToImageResultActivity) target;
                // The pending request is cancelled first so it cannot answer after the dialog closes.
                activity.imageGenerator.cancelPendingRequests();
                activity.exitDialog.dismiss();
                activity.exitRequested = false;
                // While generating, the screen goes back to the result view and stays open;
                // otherwise the exit goes ahead and the activity finishes.
                if (activity.generating) {
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.generatingLayout.setVisibility(View.GONE);
                    activity.generating = false;
                } else {
                    activity.finish();
                }
                break;
            }
            default:
                Fragment fragment = (Fragment) target;
                ((OnBoardingActivity) fragment.requireActivity()).goToNextPage();
                break;
        }
    }
}
