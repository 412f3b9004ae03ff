/*
 * Builds banner configuration and helper objects for the ads library. createBannerConfig produces
 * a plain BannerAdConfig or a BannerAdHighFloorConfig, chosen either by the AdUnitId subtype or by
 * a useHighFloor flag. createBannerHelper then wraps that config together with an activity and a
 * lifecycle owner.
 */
package com.elrino.firstopen.core.ads

import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import com.ads.control.helper.banner.BannerAdConfig
import com.ads.control.helper.banner.BannerAdHelper
import com.ads.control.helper.banner.BannerAdHighFloorConfig

internal object BannerFactory {
    @JvmStatic
    fun createBannerConfig(
        adUnitId: AdUnitId,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean
    ): BannerAdConfig {
        // A single id gives a plain config. A double id passes the low-priority unit first and the
        // high-priority unit second. Any other kind of id throws.
        return when (adUnitId) {
            is AdUnitId.AdUnitIdSingle -> BannerAdConfig(
                adUnitId.adUnitId,
                isCollapsible,
                isAutoRefresh
            )

            is AdUnitId.AdUnitIdDouble -> BannerAdHighFloorConfig(
                adUnitId.adUnitIdLowPriority,
                adUnitId.adUnitIdHighPriority,
                isCollapsible,
                isAutoRefresh,
            )

            else -> throw Throwable("The ad unit id quantity does not match, please check again!")
        }
    }

    @JvmStatic
    fun createBannerHelper(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        config: BannerAdConfig
    ): BannerAdHelper {
        // High-floor and plain configs get the same helper, which reads the high-floor units itself.
        return if (config is BannerAdHighFloorConfig) {
            val bannerAdHelper = BannerAdHelper(
                activity,
                lifecycleOwner,
                config,
            )
            bannerAdHelper
        } else {
            val bannerAdHelper =
                BannerAdHelper(activity, lifecycleOwner, config)
            bannerAdHelper
        }
    }

    @JvmStatic
    fun createBannerConfig(
        adUnitId: String,
        adUnitIdHighFloor: String,
        adUnitIdAllPrice: String,
        useHighFloor: Boolean,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean,
    ): BannerAdConfig {
        // When useHighFloor is true, adUnitId is ignored, and adUnitIdAllPrice goes first with
        // adUnitIdHighFloor second, the same order as the double-id path above. When it is false,
        // only adUnitId is used.
        return if (useHighFloor) {
            BannerAdHighFloorConfig(
                adUnitIdAllPrice,
                adUnitIdHighFloor,
                isCollapsible,
                isAutoRefresh
            )
        } else {
            BannerAdConfig(
                adUnitId,
                isCollapsible,
                isAutoRefresh
            )
        }
    }
}
