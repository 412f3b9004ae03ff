/*
 * Loads and shows app-open ads for either one ad unit or a pair of units with high and low
 * priority. loadAppOpenAd(AdUnitId) sends single ids to the single-unit loader and double ids to
 * loadAppOpenAdHighFloor. That method tries the high-priority unit first and falls back to the
 * low-priority unit only when the first load yields null. Each single-unit load wraps the
 * callback-based AdmobAppOpen loader in a suspend call limited to 30 seconds. The AppOpenResult is
 * then given to showAppOpenAd, which picks the Admob or Max show path by its subtype inside the
 * activity's showWhenResume block.
 */
package com.elrino.firstopen.core.ads

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.elrino.firstopen.core.ads.appopenad.AdmobAppOpen
import com.elrino.firstopen.core.ads.appopenad.AppOpenResult
import com.elrino.firstopen.core.ads.appopenad.MaxAppOpen

import com.ads.control.ads.AdsConfig

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal object AppOpenAdManager {
    private fun loadAdmob(
        context: Context,
        adUnitId: String,
        onLoaded: (AppOpenResult) -> Unit,
        onFailed: (String) -> Unit
    ) {
        AdsConfig.getInstance()
        AdmobAppOpen.loadAdmobAppOpen(context, adUnitId, onLoaded, onFailed)
    }

    /**
     * The callbacks default to no-ops and are passed unchanged to the show call that matches the
     * result's subtype. Only the Admob path also receives the activity.
     */
    suspend fun showAppOpenAd(
        activity: AppCompatActivity,
        result: AppOpenResult,
        onClick: () -> Unit = {},
        onImpression: () -> Unit = {},
        onNext: () -> Unit = {},
        onClose: () -> Unit = {}
    ) {
        activity.showWhenResume {
            when (result) {
                is AppOpenResult.AdmobAppOpen -> {
                    AdmobAppOpen.showAdmobAppOpenAd(
                        activity,
                        result,
                        onClick,
                        onImpression,
                        onNext,
                        onClose
                    )
                }

                is AppOpenResult.MaxAppOpen -> {
                    MaxAppOpen.showMaxAppOpenAd(
                        result,
                        onClick,
                        onImpression,
                        onNext,
                        onClose
                    )
                }
            }
        }
    }

    /**
     * Any AdUnitId that is neither single nor double returns null here instead of throwing.
     */
    suspend fun loadAppOpenAd(activity: AppCompatActivity, id: AdUnitId): AppOpenResult? {
        return when (id) {
            is AdUnitId.AdUnitIdSingle -> loadAppOpenAd(activity, id.adUnitId)
            is AdUnitId.AdUnitIdDouble -> loadAppOpenAdHighFloor(
                activity,
                id.adUnitIdHighPriority,
                id.adUnitIdLowPriority
            )

            else -> return null
        }
    }

    suspend fun loadAppOpenAdHighFloor(
        activity: AppCompatActivity,
        adUnitIdHighPriority: String,
        adUnitIdLowPriority: String
    ): AppOpenResult? {
        // The Elvis operator starts the low-priority load only after the high-priority load
        // returns null. In the worst case the caller waits about 60 seconds, two 30-second
        // timeouts in a row.
        return loadAppOpenAd(activity, adUnitIdHighPriority) ?: loadAppOpenAd(
            activity,
            adUnitIdLowPriority
        )
    }

    suspend fun loadAppOpenAd(activity: AppCompatActivity, adUnitId: String): AppOpenResult? {
        // Returns null when no ad has loaded within 30 seconds
        return withTimeoutOrNull(timeMillis = 30000) {
            // Both callbacks resume through safeResume. A failed load discards its message and
            // resumes with null, so the caller can move on to a fallback unit.
            suspendCancellableCoroutine<AppOpenResult?> { continuation ->
                loadAdmob(
                    context = activity,
                    adUnitId = adUnitId,
                    onLoaded = { appOpen ->
                        continuation.safeResume(appOpen)
                    },
                    onFailed = {
                        continuation.safeResume(null)
                    }
                )
            }
        }
    }
}
