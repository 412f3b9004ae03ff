package com.elrino.firstopen.core.ads.appopenad

import com.applovin.mediation.ads.MaxAppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Sealed, so a when over a result must handle both AdmobAppOpen and MaxAppOpen.
 */
sealed interface AppOpenResult {
    /**
     * You can use listenerManager to listen the state of app open
     */
    val listenerManager: AppOpenListenerManager
    /**
     * Pairs the loaded ad with the manager that receives its events, so show can attach listeners
     * to it.
     */
    data class AdmobAppOpen(
        val appOpenAd: AppOpenAd,
        override val listenerManager: AppOpenListenerManager
    ) : AppOpenResult

    data class MaxAppOpen(
        val appOpenAd: MaxAppOpenAd,
        override val listenerManager: AppOpenListenerManager
    ) : AppOpenResult
}
