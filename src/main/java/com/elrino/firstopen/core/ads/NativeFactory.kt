package com.elrino.firstopen.core.ads

import android.app.Activity

import androidx.lifecycle.Lifecycle

import com.ads.control.helper.adnative.a_2
import com.ads.control.helper.adnative.p_2

import nativead.NativeAdHighFloorConfig

internal object NativeFactory {
    @JvmStatic
    fun createNativeConfig(
        adUnitId: AdUnitId,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean,
        layout: Int
    ): a_2 {
        // Any AdUnitId other than single or double throws, so callers must pass one of those two.
        return when (adUnitId) {
            is AdUnitId.AdUnitIdSingle -> a_2(
                isCollapsible,
                layout,
                adUnitId.adUnitId,
                isAutoRefresh,
            )

            is AdUnitId.AdUnitIdDouble -> NativeAdHighFloorConfig(
                adUnitId.adUnitIdHighPriority,
                adUnitId.adUnitIdLowPriority,
                layout,
                isCollapsible,
                isAutoRefresh,
            )

            else -> throw Throwable("The ad unit id quantity does not match, please check again!")
        }
    }

    @JvmStatic
    fun createNativeHelper(
        activity: Activity,
        lifecycle: Lifecycle,
        nativeAdConfig: a_2
    ): p_2 {
        // Both branches build p_2 with the same arguments; the type check changes only which
        // static type is passed.
        return if (nativeAdConfig is NativeAdHighFloorConfig) {
            val nativeAdHelper = p_2(
                activity,
                lifecycle,
                nativeAdConfig
            )
            nativeAdHelper
        } else {
            val nativeAdHelper = p_2(activity, lifecycle, nativeAdConfig)
            nativeAdHelper
        }
    }

    @JvmStatic
    fun createNativeConfig(
        adUnitId: String,
        adUnitIdHighFloor: String,
        adUnitIdAllPrice: String,
        useHighFloor: Boolean,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean,
        layout: Int
    ): a_2 {
        // When useHighFloor is true, adUnitId is ignored; otherwise adUnitIdHighFloor and
        // adUnitIdAllPrice are ignored.
        return if (useHighFloor) {
            NativeAdHighFloorConfig(
                adUnitIdHighFloor,
                adUnitIdAllPrice,
                layout,
                isCollapsible,
                isAutoRefresh
            )
        } else {
            // The single config takes isCollapsible and layout before the unit id, an order
            // different from the high floor config.
            a_2(
                isCollapsible,
                layout,
                adUnitId,
                isAutoRefresh
            )
        }

    }
}
