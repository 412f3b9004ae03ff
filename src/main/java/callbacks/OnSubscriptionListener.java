/*
 * Contract a hosting screen implements so the reward dialog can read its premium state, switch its
 * loading indicator and report the user's choice.
 */
package callbacks;

/**
 * The screen behind AppConfig.showRewardDialog: its premium state, its loading state, and what
 * each button of the dialog leads to.
 */
public interface OnSubscriptionListener {
    boolean isPremium();

    void setLoading(boolean loading);

    void onClose();

    void onPremiumClicked();

    void onRewardGranted();

    void onRewardDismissed();
}
