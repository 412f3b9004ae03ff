/*
 * Receives the result of the in-app update flow started through HomeActivity's updateLauncher and
 * only logs it. RESULT_OK means the flow completed and RESULT_CANCELED means the user backed out.
 * Any other code is logged as a failure together with its value.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UpdateResultListener implements ActivityResultCallback<ActivityResult> {
    @Override
    public final void onActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            Log.v("MyActivity", "Update flow completed!");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.v("MyActivity", "User cancelled Update flow!");
        } else {
            Log.v("MyActivity", "Update flow failed with resultCode:" + resultCode);
        }
    }

}
