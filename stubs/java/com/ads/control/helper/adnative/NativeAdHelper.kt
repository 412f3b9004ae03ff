// Stand-in for the private ad SDK com.ads.control (its native-ad helper), which can't be had here.
// A native ad is taken from the preload registry or loaded through the Google Mobile Ads
// stand-in, so it never fills unless a test's own StandInAds.setFill(true) says so. A filled ad is
// shown by inflating the config's layout into the content view; with no fill the content view
// takes visibilityWhenNoAd and the shimmer is hidden.
package com.ads.control.helper.adnative

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.ads.control.ads.AdCallbackManager
import com.ads.control.ads.AdError
import com.ads.control.helper.adnative.preload.AdNativePreloadConfig
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.flow.MutableStateFlow

open class NativeAdConfig(
    val canShowAds: Boolean,
    val layoutId: Int,
    val idAds: String,
    val canReloadAds: Boolean,
) {
    /** Layouts for ads that other networks serve. */
    var layoutMediation: List<NativeLayoutMediation> = emptyList()
    open val adUnitIds: List<String> get() = listOf(idAds)
}

class NativeAdHighFloorConfig(
    val idAdHighFloor: String,
    val idAdAllPrice: String,
    layoutId: Int,
    canShowAds: Boolean,
    canReloadAds: Boolean,
) : NativeAdConfig(canShowAds, layoutId, idAdAllPrice, canReloadAds) {
    override val adUnitIds: List<String> get() = listOf(idAdHighFloor, idAdAllPrice)
}

enum class AdNetwork { ADMOB, FACEBOOK }

class NativeLayoutMediation(val network: AdNetwork, val layoutId: Int)

/** How the content view is left when no ad shows. */
enum class AdVisibility { INVISIBLE, GONE }

/** What requestAds is asked to do. */
sealed interface NativeAdParam {
    object Request : NativeAdParam
}

/** A native ad's state. */
sealed interface AdState
object AdIdle : AdState
object AdLoading : AdState
class AdLoaded(val nativeAd: NativeAd) : AdState
enum class AdResult : AdState { FAILED, CANCELLED }

class NativeAdHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val nativeAdConfig: NativeAdConfig,
) {
    var enablePreload = false
    var preloadKey: String? = null
    var preloadConfig = AdNativePreloadConfig(1)
    var visibilityWhenNoAd = AdVisibility.GONE
    val adCallbackManager = AdCallbackManager()
    val adState = MutableStateFlow<AdState>(AdIdle)
    var nativeAd: NativeAd? = null
        private set
    var viewAd: View? = null
        private set
    private var contentView: FrameLayout? = null
    private var shimmerView: ShimmerFrameLayout? = null
    private var active = true

    fun setNativeContentView(view: FrameLayout) {
        contentView = view
    }

    fun setShimmerLayoutView(view: ShimmerFrameLayout) {
        shimmerView = view
    }

    /** Whether the ad's page is in front: an ad that loads while not is shown when it comes back. */
    fun setActive(active: Boolean) {
        this.active = active
        if (active) nativeAd?.let(::show)
    }

    fun requestAds(param: NativeAdParam) {
        if (!nativeAdConfig.canShowAds) {
            adState.value = AdResult.CANCELLED
            hide()
            return
        }
        val key = preloadKey
        val preloaded = if (enablePreload && key != null) AdPreloadRegistry.instance.take(key) else null
        if (preloaded != null) {
            loaded(preloaded)
            return
        }
        adState.value = AdLoading
        shimmerView?.visibility = View.VISIBLE
        AdPreloadRegistry.load(activity, nativeAdConfig.adUnitIds, { loaded(it) }) { failed() }
    }

    fun cancel() {
        adState.value = AdResult.CANCELLED
        hide()
    }

    private fun loaded(ad: NativeAd) {
        if (adState.value == AdResult.CANCELLED) return
        nativeAd = ad
        adState.value = AdLoaded(ad)
        if (active) show(ad)
    }

    private fun failed() {
        if (adState.value == AdResult.CANCELLED) return
        adState.value = AdResult.FAILED
        hide()
        adCallbackManager.callbacks.forEach { it.onAdFailedToLoad(AdError("No fill.")) }
    }

    private fun show(ad: NativeAd) {
        val container = contentView ?: return
        if (viewAd == null) {
            val view = LayoutInflater.from(activity).inflate(nativeAdConfig.layoutId, container, false)
            viewAd = view
            container.removeAllViews()
            container.addView(view)
            adCallbackManager.callbacks.forEach { it.onAdImpression() }
        }
        container.visibility = View.VISIBLE
        shimmerView?.visibility = View.GONE
    }

    private fun hide() {
        contentView?.visibility = if (visibilityWhenNoAd == AdVisibility.GONE) View.GONE else View.INVISIBLE
        shimmerView?.visibility = View.GONE
    }
}
