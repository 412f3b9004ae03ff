/*
 * Wraps AppLovin MAX app-open ads in a two-step flow: load, then show. Loading creates the ad and
 * attaches one MaxAdListener that passes each SDK event to every listener registered on a shared
 * AppOpenListenerManager, then returns that manager at once. Showing registers the caller's
 * callbacks on the manager carried in the load result, then displays the ad.
 */
package com.elrino.firstopen.core.ads.appopenad

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

object MaxAppOpen {
    fun loadMaxAppOpen(
        context: Context,
        adUnitId: String,
        onAdLoaded: (AppOpenResult.MaxAppOpen) -> Unit,
        onAdFailToLoad: (String) -> Unit,
    ): AppOpenListenerManager {
        // Created before the ad so the SDK callbacks and the result handed to onAdLoaded share the
        // same manager instance.
        val listenerManager = AppOpenListenerManager()
        val ad = MaxAppOpenAd(adUnitId, context)
        ad.setListener(
            object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    // Wraps the outer MaxAppOpenAd rather than the MaxAd argument, so the result
                    // can be shown later.
                    onAdLoaded(AppOpenResult.MaxAppOpen(ad, listenerManager))
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    listenerManager.onEach {
                        it.onAdImpression()
                    }
                }

                override fun onAdHidden(ad: MaxAd) {
                    listenerManager.onEach {
                        // On every registered listener, onNextAction runs before onAdClose.
                        it.onNextAction()
                    }
                    listenerManager.onEach {
                        it.onAdClose()
                    }
                }

                override fun onAdClicked(ad: MaxAd) {
                    listenerManager.onEach {
                        it.onAdClicked()
                    }
                }

                override fun onAdLoadFailed(
                    adUnitId: String,
                    error: MaxError,
                ) {
                    // The direct failure callback runs first; registered listeners then get the
                    // error and onNextAction.
                    onAdFailToLoad(error.message)
                    listenerManager.onEach {
                        it.onAdFailToLoad(error.message)
                    }
                    listenerManager.onEach {
                        it.onNextAction()
                    }
                }

                override fun onAdDisplayFailed(
                    ad: MaxAd,
                    error: MaxError,
                ) {
                    listenerManager.onEach {
                        it.onAdFailToShow(error.message)
                    }
                    listenerManager.onEach {
                        it.onNextAction()
                    }
                }
            },
        )
        // Loading starts only after setListener, so no load event can arrive without a listener.
        ad.loadAd()
        return listenerManager
    }

    fun showMaxAppOpenAd(
        result: AppOpenResult.MaxAppOpen,
        onAdClick: () -> Unit,
        onAdImpression: () -> Unit,
        onNextAction: () -> Unit,
        onAdClose: () -> Unit,
    ) {
        // Added before showAd so the impression and close events caused by displaying reach this
        // listener.
        result.listenerManager.addListener(
            object : AppOpenListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    onAdClick()
                }

                override fun onAdClose() {
                    super.onAdClose()
                    onAdClose()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    onAdImpression()
                }

                // A display failure reaches these callbacks only through onNextAction, because
                // onAdFailToShow is not overridden here.
                override fun onNextAction() {
                    super.onNextAction()
                    onNextAction()
                }
            },
        )

        result.appOpenAd.showAd()
    }
}
