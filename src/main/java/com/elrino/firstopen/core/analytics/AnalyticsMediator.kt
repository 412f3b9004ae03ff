/*
 * Lazily created process-wide singleton holding the ordered plugin list that Analytics sends each
 * event to. The add and remove methods return the mediator, so calls can be chained.
 */
package com.elrino.firstopen.core.analytics

import com.elrino.firstopen.core.analytics.plugin.AnalyticsPlugin

class AnalyticsMediator private constructor(){
    companion object {

        @Volatile
        private var instance: AnalyticsMediator? = null

        @JvmStatic
        @Synchronized
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: AnalyticsMediator()
                    .also {
                        instance = it
                    }
            }
    }

    val plugins: MutableList<AnalyticsPlugin> = mutableListOf()

    fun addPlugin(plugin: AnalyticsPlugin): AnalyticsMediator {
        return apply { plugins.add(plugin) }
    }

    fun addPlugin(vararg plugin: AnalyticsPlugin): AnalyticsMediator {
        return apply { plugins.addAll(plugin) }
    }

    fun removePlugin(plugin: AnalyticsPlugin): AnalyticsMediator {
        return apply { plugins.remove(plugin) }
    }

    /**
     * Compares exact runtime classes, so subclasses of the given class stay registered, while
     * every plugin of that exact class is removed.
     */
    fun removePlugin(plugin: Class<AnalyticsPlugin>): AnalyticsMediator {
        return apply { plugins.removeAll { it.javaClass == plugin } }
    }
}
