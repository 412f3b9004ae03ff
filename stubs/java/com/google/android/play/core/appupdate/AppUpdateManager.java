// Stand-in for Play In-App Update, whose store can't be had here: no update is ever available, so
// no update flow starts.
package com.google.android.play.core.appupdate;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, ActivityResultLauncher<IntentSenderRequest> launcher,
            AppUpdateOptions options) {
        // Nothing is launched, whatever the arguments; Play can start the flow here through the
        // given launcher.
        return false;
    }
}
