/*
 * Writes every received analytics event to the debug log as its string form and sends it nowhere
 * else.
 */
package com.elrino.firstopen.core.analytics.plugin

import com.elrino.firstopen.core.analytics.AnalyticsEvent
import com.elrino.firstopen.utils.FOLogger

internal class ConsoleAnalyticsPlugin : AnalyticsPlugin {

    override fun execute(event: AnalyticsEvent) {
        FOLogger.d("ConsoleAnalyticsPlugin", "Received analytics event: $event")
    }
}
