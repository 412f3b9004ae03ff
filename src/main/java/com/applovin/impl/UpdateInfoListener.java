/*
 * Connects the Play Core update check to HomeActivity. It needs both the manager that produced the
 * AppUpdateInfo and the activity whose updateLauncher receives the outcome of the flow. Any other
 * availability state leaves the screen unchanged.
 */
package com.applovin.impl;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Update info of the home screen: an available update that may be installed at once starts the
 * update flow through the screen's launcher.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final HomeActivity activity;
    public final AppUpdateManager updateManager;

    public UpdateInfoListener(HomeActivity activity, AppUpdateManager updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Both conditions must hold; an available update that does not allow IMMEDIATE is ignored.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            updateManager.startUpdateFlowForResult(info, activity.updateLauncher,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
        }
    }
}
