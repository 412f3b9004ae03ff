/*
 * Carries two roles, chosen by the constructor. With a loader and a trigger, it is a rate-limit
 * step for CampaignProcessor's chain: it passes a campaign on as a Maybe or drops it. With
 * MainActivity and an AppUpdateManager, it starts an immediate in-app update. Each constructor
 * sets the other role's fields to null.
 */
package com.applovin.impl;

import campaigns.CampaignLoader;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse.Campaign;

/**
 * Holds back campaigns on app foreground once their limit is reached; test campaigns and other
 * triggers always pass. Made with MainActivity, it is that screen's update-info listener instead.
 */
public final class cy implements Function<Campaign, MaybeSource<Campaign>>, OnSuccessListener<AppUpdateInfo> {
    public final CampaignLoader loader;
    /**
     * Compared with equals against ON_FOREGROUND, so the case of the letters matters.
     */
    public final String trigger;
    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public cy(CampaignLoader loader, String trigger) {
        this.loader = loader;
        this.trigger = trigger;
        this.activity = null;
        this.updateManager = null;
    }

    public cy(MainActivity activity, AppUpdateManager updateManager) {
        this.loader = null;
        this.trigger = null;
        this.activity = activity;
        this.updateManager = updateManager;
    }

    /**
     * An available update that may be installed at once starts Play's update flow; its result
     * comes back through MainActivity's updateLauncher.
     */
    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Works only with the MainActivity constructor, since the other constructor leaves
            // activity and updateManager null.
            updateManager.startUpdateFlowForResult(info, activity.getUpdateLauncher(),
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
        }
    }

    @Override
    public MaybeSource<Campaign> apply(Campaign campaign) {
        // Drops a campaign only when all three hold: it is not a test, the trigger is exactly
        // ON_FOREGROUND, and the loader flag is set. For example, a test campaign on ON_FOREGROUND
        // passes even while the limit is reached.
        if (!campaign.isTest && trigger.equals("ON_FOREGROUND") && loader.foregroundRateLimited) {
            return Maybe.empty();
        }
        return Maybe.just(campaign);
    }
}
