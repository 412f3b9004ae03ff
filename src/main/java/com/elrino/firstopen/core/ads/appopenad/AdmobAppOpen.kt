package com.elrino.firstopen.core.ads.appopenad

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads and shows AdMob app-open ads, routing every ad event through one AppOpenListenerManager so
 * listeners added after the load still get later events.
 */
object AdmobAppOpen {

    /**
     * Load Admob AppOpen ad
     * @param context: Context to load generate Admob AppOpen ad
     * @param adUnitId: Admob AppOpen Ad unit Id
     * @param onAdLoaded: Callback when ad load success
     * @param onAdFailToLoad: Callback when ad load fail
     * @return AppOpenListenerManager: You can add AppOpenListener to get state of ad
     */
    fun loadAdmobAppOpen(
        context: Context,
        adUnitId: String,
        onAdLoaded: (AppOpenResult.AdmobAppOpen) -> Unit,
        onAdFailToLoad: (String) -> Unit
    ): AppOpenListenerManager {
        // Created before the load starts and returned at once, so callers can add listeners before
        // the async load callback fires.
        val listenerManager = AppOpenListenerManager()
        AppOpenAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    // Failure-to-load is followed by onNextAction, so a listener that only waits
                    // for onNextAction still moves on when no ad exists.
                    listenerManager.onEach {
                        it.onAdFailToLoad(p0.message)
                    }
                    listenerManager.onEach {
                        it.onNextAction()
                    }
                    onAdFailToLoad.invoke(p0.message)
                }

                override fun onAdLoaded(p0: AppOpenAd) {
                    super.onAdLoaded(p0)
                    // The callback is set before results are handed out, so a show started from
                    // onAdLoaded cannot miss its events.
                    p0.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            listenerManager.onEach {
                                it.onAdClicked()
                            }
                        }

                        // Dismissal sends only onNextAction; onAdClose on the listeners is never
                        // called here.
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            listenerManager.onEach {
                                it.onNextAction()
                            }
                        }

                        // A show failure also ends in onNextAction, so the flow continues whether
                        // the ad closed or never appeared.
                        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                            super.onAdFailedToShowFullScreenContent(p0)
                            listenerManager.onEach {
                                it.onAdFailToShow(p0.message)
                            }
                            listenerManager.onEach {
                                it.onNextAction()
                            }
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            listenerManager.onEach {
                                it.onAdImpression()
                            }
                        }
                    }
                    listenerManager.onEach {
                        it.onAdLoaded(AppOpenResult.AdmobAppOpen(p0, listenerManager))
                    }
                    // Each call builds a new result, but both wrap the same ad and manager, so
                    // they compare equal as data classes.
                    onAdLoaded.invoke(AppOpenResult.AdmobAppOpen(p0, listenerManager))
                }
            }
        )
        return listenerManager
    }

    /**
     * Show Admob AppOpen ad
     * @param activity: Activity to show Admob AppOpen ad
     * @param result: AppOpenResult.AdmobAppOpen after ad load success
     * @param onAdClose: Currently not invoked
     * @param onAdImpression: Callback when ad show is success
     * @param onAdClick: Callback when ad is click
     * @param onNextAction: Callback when ad is close or failed to show
     */
    fun showAdmobAppOpenAd(
        activity: Activity,
        result: AppOpenResult.AdmobAppOpen,
        onAdClick: () -> Unit,
        onAdImpression: () -> Unit,
        onNextAction: () -> Unit,
        onAdClose: () -> Unit
    ) {
        // A listener is added on every call and never removed here, so showing the same result
        // twice adds a second listener and callbacks repeat.
        result.listenerManager.addListener(object : AppOpenListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                onAdClick.invoke()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                onAdImpression.invoke()
            }

            override fun onNextAction() {
                super.onNextAction()
                onNextAction.invoke()
            }
        })
        result.appOpenAd.show(activity)
    }
}
