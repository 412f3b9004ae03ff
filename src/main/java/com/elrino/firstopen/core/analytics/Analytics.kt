/*
 * Static entry point that wraps an event name, with or without parameters, in a new AnalyticsEvent
 * and hands it to each plugin registered with the shared mediator.
 */
package com.elrino.firstopen.core.analytics

object Analytics {

    private val mediator = AnalyticsMediator.getInstance()

    @JvmStatic
    fun track(event: String) {
        mediator.plugins.forEach { it.execute(AnalyticsEvent.from(event)) }
    }

    @JvmStatic
    fun track(eventName: String, params: HashMap<String, Any?>) {
        mediator.plugins.forEach { it.execute(AnalyticsEvent.from(eventName, params)) }
    }

    @JvmStatic
    fun track(eventName: String, vararg param: Pair<String, Any?>) {
        mediator.plugins.forEach { it.execute(AnalyticsEvent.from(eventName, *param)) }
    }
}
