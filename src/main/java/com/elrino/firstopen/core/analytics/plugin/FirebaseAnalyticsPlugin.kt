/*
 * Sends analytics events to Firebase Analytics under each event's name, turning the parameter map
 * of an AnalyticsEvent.Event into a Bundle.
 */
package com.elrino.firstopen.core.analytics.plugin

import android.os.Bundle
import androidx.core.os.bundleOf
import com.elrino.firstopen.core.analytics.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsPlugin(
    private val firebaseAnalytics:
    FirebaseAnalytics
) : AnalyticsPlugin {
    override fun execute(event: AnalyticsEvent) {
        // Every subtype other than Event is logged with a null Bundle, so Firebase receives only
        // its name.
        firebaseAnalytics.logEvent(
            event.eventName,
            when (event) {
                // A missing parameter value falls back to its key
                is AnalyticsEvent.Event -> bundleOf(
                    *event.params.map { entry ->
                        entry.key to (entry.value ?: entry.key)
                    }.toTypedArray()
                )

                else -> null
            },
        )
    }
}
