// Stand-in for the private ad SDK com.ads.control (its banner helper), which can't be had here.
// A banner loads through the Google Mobile Ads stand-in, so it never fills unless a test's own
// StandInAds.setFill(true) says so; with no fill the container and its shimmer are hidden.
package com.ads.control.helper.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

open class BannerAdConfig(val adUnitId: String, val isCollapsible: Boolean, val isAutoRefresh: Boolean)

class BannerAdHighFloorConfig(
    adUnitIdAllPrice: String,
    val adUnitIdHighFloor: String,
    isCollapsible: Boolean,
    isAutoRefresh: Boolean,
) : BannerAdConfig(adUnitIdAllPrice, isCollapsible, isAutoRefresh)

/** Told when a banner has loaded, with the banner's view. */
interface BannerListener {
    fun onBannerLoaded(adSize: ViewGroup)
}

/** What requestAds is asked to do. */
sealed interface BannerAdParam {
    object Request : BannerAdParam
}

open class BannerAdHelper(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val config: BannerAdConfig,
) {
    var containerView: FrameLayout? = null
    var shimmerFrameLayout: ShimmerFrameLayout? = null
    val listeners: MutableList<BannerListener> = mutableListOf()
    val bannerSize: AdSize = AdSize.BANNER
    var viewGroup: ViewGroup? = null
        private set

    fun canRequestAds(): Boolean = true

    fun hasLoadedAd(): Boolean = viewGroup != null

    fun showBanner(container: FrameLayout, view: ViewGroup, size: AdSize) {
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        shimmerFrameLayout?.visibility = View.GONE
    }

    fun requestAds(param: BannerAdParam) {
        val ids = if (config is BannerAdHighFloorConfig) listOf(config.adUnitIdHighFloor, config.adUnitId) else listOf(config.adUnitId)
        load(ids)
    }

    private fun load(ids: List<String>) {
        val adView = AdView(activity)
        adView.setAdUnitId(ids.first())
        adView.setAdSize(bannerSize)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                viewGroup = adView
                containerView?.let { showBanner(it, adView, bannerSize) }
                listeners.forEach { it.onBannerLoaded(adView) }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                if (ids.size > 1) {
                    load(ids.drop(1))
                } else {
                    containerView?.visibility = View.GONE
                    shimmerFrameLayout?.visibility = View.GONE
                }
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }
}
