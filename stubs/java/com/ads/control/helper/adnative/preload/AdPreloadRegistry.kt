// Stand-in for the private ad SDK com.ads.control (its native-ad preloads), which can't be had
// here. A preload loads through the Google Mobile Ads stand-in, trying the strategy's ad units in
// order, so it never fills unless a test's own StandInAds.setFill(true) says so.
package com.ads.control.helper.adnative.preload

import android.content.Context
import com.ads.control.ads.AdCallbackManager
import com.ads.control.helper.adnative.NativeAdConfig
import com.ads.control.helper.adnative.strategy.AdUnitStrategy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/** How many ads a helper keeps preloaded. */
class AdNativePreloadConfig(
    val maxAdPreload: Int,
    val secondsCache: Boolean = false,
    val onForceUpdateData: Boolean = false,
)

class AdPreloadRegistry private constructor() {
    /** One preload: its ad once loaded, and the callbacks of whoever shows it. */
    class PreloadEntry {
        val adCallbackManager = AdCallbackManager()
        var nativeAd: NativeAd? = null
        internal val done = CompletableDeferred<PreloadEntry>()
    }

    private val byPreloadKey = ConcurrentHashMap<String, PreloadEntry>()

    /** Preloads by buildKey of their ad units. */
    val preloadedAds = ConcurrentHashMap<String, PreloadEntry>()

    fun preload(preloadKey: String, context: Context, strategy: AdUnitStrategy, count: Int) {
        val current = byPreloadKey[preloadKey]
        if (current != null && (!current.done.isCompleted || current.nativeAd != null)) return
        val entry = PreloadEntry()
        byPreloadKey[preloadKey] = entry
        preloadedAds[strategy.adUnitIds.joinToString(",")] = entry
        load(context, strategy.adUnitIds, {
            entry.nativeAd = it
            entry.done.complete(entry)
        }) { entry.done.complete(entry) }
    }

    /** Whether a preload was started for the key. */
    fun isPreloaded(preloadKey: String): Boolean = byPreloadKey.containsKey(preloadKey)

    fun getPreloadedAds(preloadKey: String): List<NativeAd> = listOfNotNull(byPreloadKey[preloadKey]?.nativeAd)

    /** Waits for the key's preload to end; null when none was started. */
    suspend fun awaitPreload(preloadKey: String): PreloadEntry? = byPreloadKey[preloadKey]?.done?.await()

    /** Drops every preload, loaded or not. */
    fun clear() {
        byPreloadKey.clear()
        preloadedAds.clear()
    }

    /** Hands out the key's preloaded ad, once. */
    fun take(preloadKey: String): NativeAd? = byPreloadKey[preloadKey]?.nativeAd?.also { byPreloadKey.remove(preloadKey) }

    companion object {
        @JvmStatic
        val instance = AdPreloadRegistry()

        @JvmStatic
        fun buildKey(config: NativeAdConfig): String = config.adUnitIds.joinToString(",")

        /** Loads one native ad, falling back to the next ad unit on each failure. */
        internal fun load(context: Context, ids: List<String>, loaded: (NativeAd) -> Unit, failed: () -> Unit) {
            if (ids.isEmpty()) {
                failed()
                return
            }
            AdLoader.Builder(context, ids.first())
                .forNativeAd { loaded(it) }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        load(context, ids.drop(1), loaded, failed)
                    }
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }
}
