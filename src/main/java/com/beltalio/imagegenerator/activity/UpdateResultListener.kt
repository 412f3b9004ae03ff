/*
 * Receives the result of the in-app update flow started through MainActivity's updateLauncher and
 * only logs it: completed, cancelled, or failed with another code.
 */
package com.beltalio.imagegenerator.activity

import android.app.Activity
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class UpdateResultListener : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Log.v("MyActivity", "Update flow completed!")
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            Log.v("MyActivity", "User cancelled Update flow!")
        } else {
            // Any code other than RESULT_OK or RESULT_CANCELED is logged as a failure with its
            // numeric value.
            Log.v("MyActivity", "Update flow failed with resultCode:" + result.resultCode)
        }
    }
}
