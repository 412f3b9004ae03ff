/*
 * Implementations receive events one at a time through execute, each as an AnalyticsEvent.
 */
package com.elrino.firstopen.core.analytics.plugin

import com.elrino.firstopen.core.analytics.AnalyticsEvent

/**
 * Where AnalyticsMediator sends each tracked event.
 */
interface AnalyticsPlugin {
    fun execute(event: AnalyticsEvent)
}
