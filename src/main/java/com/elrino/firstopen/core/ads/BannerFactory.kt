package com.elrino.firstopen.core.ads

import android.app.Activity

import androidx.lifecycle.Lifecycle

import com.ads.control.helper.banner.G_2
import com.ads.control.helper.banner.a_2
import com.ads.control.helper.banner.g_2
import com.ads.control.helper.banner.h_2

internal object BannerFactory {
    @JvmStatic
    fun createBannerConfig(
        adUnitId: AdUnitId,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean
    ): h_2 {
        // Any AdUnitId other than single or double throws, so callers must pass one of those two.
        return when (adUnitId) {
            is AdUnitId.AdUnitIdSingle -> h_2(
                adUnitId.adUnitId,
                isCollapsible,
                isAutoRefresh
            )

            is AdUnitId.AdUnitIdDouble -> a_2(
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
        lifecycle: Lifecycle,
        bannerAdConfig: h_2
    ): G_2 {
        // Configs of type a_2 get the g_2 helper; every other h_2 gets the plain G_2 helper.
        return if (bannerAdConfig is a_2) {
            val bannerAdHelper = g_2(
                activity,
                lifecycle,
                bannerAdConfig,
            )
            bannerAdHelper
        } else {
            val bannerAdHelper =
                G_2(activity, lifecycle, bannerAdConfig)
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
    ): h_2 {
        // When useHighFloor is true, adUnitId is ignored; otherwise both high floor and all price
        // units are ignored.
        return if (useHighFloor) {
            a_2(
                adUnitIdAllPrice,
                adUnitIdHighFloor,
                isCollapsible,
                isAutoRefresh
            )
        } else {
            h_2(
                adUnitId,
                isCollapsible,
                isAutoRefresh
            )
        }
    }
}
