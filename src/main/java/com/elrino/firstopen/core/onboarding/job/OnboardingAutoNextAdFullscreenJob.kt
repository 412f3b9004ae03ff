/*
 * Advances an onboarding page automatically once its native ad has either made an impression or
 * failed: after 3000 ms for an impression, at once for a failure. invokeVisiblePage and
 * invokeGonePage attach and detach one ad callback, both on the helper and on any preloaded ad
 * registered under the helper's config. A lifecycle observer drops the pending advance on pause
 * and posts it again on resume. Nothing is posted until start has been called.
 */
package com.elrino.firstopen.core.onboarding.job

import com.ads.control.ads.AdCallback
import com.ads.control.ads.AdError
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.utils.FOLogger
import java.util.concurrent.atomic.AtomicBoolean

internal class OnboardingAutoNextAdFullscreenJob(
    private val nativeAdHelper: NativeAdHelper,
    private val lifecycleOwner: LifecycleOwner,
    private val callback: AutoNextAdCallback
) {

    /**
     * Implemented by the page owner. nextScreen is invoked on the main thread by the posted
     * runnable.
     */
    interface AutoNextAdCallback {
        fun shouldCancelAdNextScreen(): Boolean

        fun cancelAdNextScreen()

        fun nextScreen()
    }

    /**
     * These two flags are only ever set to true in this class. Once either is set, every later
     * visible page or resume with a non-null ad schedules an advance.
     */
    private var adImpressed = false
    private var adFailed = false
    /**
     * Atomic gate read by scheduleNextScreen. start and stop flip it only from the opposite state,
     * so repeated calls have no effect.
     */
    private val started = AtomicBoolean(false)
    private var pageVisible = false
    private val handler = Handler(Looper.getMainLooper())

    private val nextScreenRunnable = Runnable { callback.nextScreen() }

    private val nativeAdCallback = object : AdCallback() {
        override fun onAdClicked() {
            super.onAdClicked()
            FOLogger.d(TAG, "onAdClicked()")
        }

        override fun onAdFailedToLoad(error: AdError?) {
            super.onAdFailedToLoad(error)
            FOLogger.d(TAG, "onAdFailedToLoad()")
            adFailed = true
            scheduleNextScreen()
        }

        override fun onAdFailedToShow(error: AdError?) {
            super.onAdFailedToShow(error)
            FOLogger.d(TAG, "onAdFailedToShow()")
            adFailed = true
            scheduleNextScreen()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            FOLogger.d(TAG, "onAdImpression()")
            adImpressed = true
            scheduleNextScreen()
            // The advance is already posted at this point. cancelAdNextScreen is left to the owner
            // and does not remove the runnable here.
            if (callback.shouldCancelAdNextScreen()) {
                callback.cancelAdNextScreen()
            }
        }
    }

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    handler.removeCallbacks(nextScreenRunnable)
                }

                Lifecycle.Event.ON_RESUME -> {
                    // All three conditions are needed: the page must be showing, an ad must exist
                    // on the helper, and its outcome must already be known.
                    if (pageVisible && nativeAdHelper.nativeAd != null && (adImpressed || adFailed)) {
                        scheduleNextScreen()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    lifecycleOwner.lifecycle.removeObserver(this)
                }

                else -> {
                }
            }
        }
    }

    init {
        FOLogger.d(TAG, "init job")
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun invokeVisiblePage() {
        pageVisible = true
        addAdCallback()
        // Covers an outcome that arrived while the page was hidden. A load failure reported while
        // started is false posts nothing, and start alone does not post it again.
        if (nativeAdHelper.nativeAd != null && (adImpressed || adFailed)) {
            scheduleNextScreen()
        }
    }

    fun invokeGonePage() {
        pageVisible = false
        handler.removeCallbacks(nextScreenRunnable)
        removeAdCallback()
    }

    fun release() {
        FOLogger.d(TAG, "release()")
        stop()
        removeAdCallback()
        handler.removeCallbacks(nextScreenRunnable)
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    fun start() {
        started.compareAndSet(false, true)
    }

    fun stop() {
        started.compareAndSet(true, false)
    }

    private fun addAdCallback() {
        nativeAdHelper.adCallbackManager.addCallback(nativeAdCallback)
        val preLoadedNativeAd = AdPreloadRegistry.instance.preloadedAds[
            AdPreloadRegistry.buildKey(nativeAdHelper.nativeAdConfig)
        ]
        preLoadedNativeAd?.adCallbackManager?.addCallback(nativeAdCallback)
    }

    private fun removeAdCallback() {
        nativeAdHelper.adCallbackManager.callbacks.remove(nativeAdCallback)
        val preLoadedNativeAd = AdPreloadRegistry.instance.preloadedAds[
            AdPreloadRegistry.buildKey(nativeAdHelper.nativeAdConfig)
        ]
        preLoadedNativeAd?.adCallbackManager?.callbacks?.remove(nativeAdCallback)
    }

    private fun scheduleNextScreen() {
        synchronized(this) {
            if (started.get()) {
                // Removing first keeps at most one advance pending. For example, an impression
                // arriving after a failure replaces the 0 ms post with a 3000 ms one.
                handler.removeCallbacks(nextScreenRunnable)
                // Give the impressed ad some time on screen before moving on
                handler.postDelayed(nextScreenRunnable, if (adImpressed) 3000L else 0L)
            }
        }
    }

    private companion object {
        const val TAG = "OnboardingAutoNextAdFullscreenJob"
    }

}
