/*
 * Passes RewardedAdManager's callbacks on to the OnSubscriptionListener of the
 * GenerateClickListener that started the ad. A granted reward clears loading before
 * onRewardGranted, while a dismissal forwards as is.
 */
package app.remote;

public final class RewardAdListener implements RewardedAdManager.CollageActionListener {
    public final GenerateClickListener generateClickListener;



    public RewardAdListener(GenerateClickListener generateClickListener) {
        this.generateClickListener = generateClickListener;
    }

    @Override
    public final void onRewardDismissed(){
        this.generateClickListener.listener.onRewardDismissed();
    }

    @Override
    public final void onRewardGranted(){
        this.generateClickListener.listener.setLoading(false);
        this.generateClickListener.listener.onRewardGranted();
    }

}
