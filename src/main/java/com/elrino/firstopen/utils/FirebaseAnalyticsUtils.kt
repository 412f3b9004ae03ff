/*
 * Holds one lazily created Firebase Analytics instance and logs fixed onboarding completion
 * events. The per-page events also carry an engagement_time value.
 */
package com.elrino.firstopen.utils

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsUtils {

    private var analytics: FirebaseAnalytics? = null

    /**
     * Only the first call made while analytics is unset uses the context, and a null context there
     * throws. Later calls ignore the context.
     */
    fun init(context: Context?) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context!!)
        }
    }

    fun logEventCompleteOB1(engagementTime: Long) {
        val bundle: Bundle = bundleOf(
            "engagement_time" to engagementTime
        )
        // Before init, analytics is null and every log call here is skipped without error.
        analytics?.logEvent("complete_ob1", bundle)
    }

    fun logEventCompleteOB2(engagementTime: Long) {
        val bundle: Bundle = bundleOf(
            "engagement_time" to engagementTime
        )
        analytics?.logEvent("complete_ob2", bundle)
    }

    fun logEventCompleteOB3(engagementTime: Long) {
        val bundle: Bundle = bundleOf(
            "engagement_time" to engagementTime
        )
        analytics?.logEvent("complete_ob3", bundle)
    }

    fun logEventCompleteOB4(engagementTime: Long) {
        val bundle: Bundle = bundleOf(
            "engagement_time" to engagementTime
        )
        analytics?.logEvent("complete_ob4", bundle)
    }

    /**
     * The flow-level events are sent without parameters.
     */
    fun logEventCompleteOBFLow() {
        analytics?.logEvent("complete_ob_flow", null)
    }

    fun logEventCompleteLFO1() {
        analytics?.logEvent("complete_lfo1", null)
    }

    fun logEventCompleteLFO2() {
        analytics?.logEvent("complete_lfo2", null)
    }

    fun logEventCompleteLFOFlow() {
        analytics?.logEvent("complete_lfo_flow", null)
    }
}
