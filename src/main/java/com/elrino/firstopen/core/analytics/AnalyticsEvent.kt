/*
 * Models a tracked event as one of two sealed variants, a bare name or a name with a parameter
 * map. The from factories pick the variant by overload, so callers never construct either
 * directly.
 */
package com.elrino.firstopen.core.analytics

sealed class AnalyticsEvent private constructor(open val eventName: String) {

    companion object {
        fun from(eventName: String): AnalyticsEvent = OnlyEvent(eventName)

        fun from(eventName: String, params: HashMap<String, Any?>): AnalyticsEvent =
            Event(eventName, params)

        fun from(eventName: String, vararg param: Pair<String, Any?>): AnalyticsEvent =
            Event(eventName, when(param.size){
                0 -> mapOf()
                1 -> mapOf(param.first())
                else -> param.toMap()
            })

    }

    data class OnlyEvent(override val eventName: String) : AnalyticsEvent(eventName) {
        override fun toString(): String = "eventName($eventName)"
    }

    data class Event(override val eventName: String, val params: Map<String, Any?>) :
        AnalyticsEvent(eventName) {
        /**
         * Renders, for example, eventName(open), params(a:1,b:null).
         */
        override fun toString(): String =
            "eventName($eventName), params(${params.entries.joinToString(",") { (key, value) -> "$key:$value" }})"
    }

}
