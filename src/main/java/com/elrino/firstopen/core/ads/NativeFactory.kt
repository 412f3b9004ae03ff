/*
 * Builds native ad configurations and helpers like the banner factory does, but each config also
 * carries a layout resource id. The config comes either from an AdUnitId subtype or from a
 * useHighFloor flag. createNativeHelper then binds it to an activity and a lifecycle owner.
 */
package com.elrino.firstopen.core.ads

import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import com.ads.control.helper.adnative.NativeAdConfig
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.NativeAdHighFloorConfig

internal object NativeFactory {
    @JvmStatic
    fun createNativeConfig(
        adUnitId: AdUnitId,
        isCollapsible: Boolean,
        isAutoRefresh: Boolean,
        layout: Int
    ): NativeAdConfig {
        // The constructor argument order differs by class. The plain config takes collapsible,
        // layout, unit id and refresh. The high-floor config takes the high-priority unit before
        // the low-priority one, the reverse of the banner factory's order. Any other AdUnitId kind
        // throws.
        return when (adUnitId) {
            is AdUnitId.AdUnitIdSingle -> NativeAdConfig(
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
        lifecycleOwner: LifecycleOwner,
        nativeConfig: NativeAdConfig
    ): NativeAdHelper {
        // Both branches build NativeAdHelper with the same arguments; the type check changes only which
        // static type is passed.
        return if (nativeConfig is NativeAdHighFloorConfig) {
            val nativeAdHelper = NativeAdHelper(
                activity,
                lifecycleOwner,
                nativeConfig
            )
            nativeAdHelper
        } else {
            val nativeAdHelper = NativeAdHelper(activity, lifecycleOwner, nativeConfig)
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
    ): NativeAdConfig {
        // The flag-based overload uses the same order as the id-based one: the high-floor unit
        // first, then the all-price unit. The plain config uses only adUnitId and ignores the
        // other two strings.
        return if (useHighFloor) {
            NativeAdHighFloorConfig(
                adUnitIdHighFloor,
                adUnitIdAllPrice,
                layout,
                isCollapsible,
                isAutoRefresh
            )
        } else {
            NativeAdConfig(
                isCollapsible,
                layout,
                adUnitId,
                isAutoRefresh
            )
        }

    }
}
