package com.elrino.firstopen.vsltemplate4.admanager.nativead.splash

import adcallback.AdCallback
import adrequest.AdLoadRequest
import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.ads.control.helper.adnative.NativeAdConfig
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.core.ads.NativeFactory
import com.facebook.shimmer.ShimmerFrameLayout

object NativeSplashUtils {
    fun requestNativeAd(
        activity: Activity,
        lifecycle: Lifecycle,
        nativeContentView: FrameLayout,
        shimmerFrameLayout: ShimmerFrameLayout,
        callback: AdCallback,
    ) {
        // A missing splash config means no ad is requested at all and the callback is never
        // called.
        val nativeSplashConfig: NativeAdConfig = NativeSplashConfig.getNativeSplashConfig() ?: return
        val adNativeHelper: NativeAdHelper =
            NativeFactory.createNativeHelper(activity, lifecycle, nativeSplashConfig)
        // The views and callback are attached before load so the helper has them when the ad
        // result arrives.
        adNativeHelper.apply {
            contentView = nativeContentView
            shimmerLayout = shimmerFrameLayout
            callbackHolder.callback = callback
        }
        adNativeHelper.load(AdLoadRequest)
    }
}
