/*
 * Requests the splash native ad by reading the splash config, building a helper through
 * NativeFactory and binding the ad container, shimmer placeholder and caller's callback to it
 * before firing a request. Nothing happens when no config is available.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.splash

import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.ads.control.ads.AdCallback
import com.ads.control.helper.adnative.NativeAdConfig
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.NativeAdParam
import com.elrino.firstopen.core.ads.NativeFactory
import com.facebook.shimmer.ShimmerFrameLayout

object NativeSplashUtils {
    fun requestNativeAd(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        adView: FrameLayout,
        shimmerContainerNative: ShimmerFrameLayout,
        callback: AdCallback,
    ) {
        // Returning here means no helper is created, so the callback is never registered or
        // called.
        val nativeSplashConfig: NativeAdConfig = NativeSplashConfig.getNativeSplashConfig() ?: return
        val adNativeHelper: NativeAdHelper =
            NativeFactory.createNativeHelper(activity, lifecycleOwner, nativeSplashConfig)
        adNativeHelper.apply {
            setNativeContentView(adView)
            setShimmerLayoutView(shimmerContainerNative)
            adCallbackManager.addCallback(callback)
        }
        // Runs only after the views and callback are attached, so they are in place when the
        // request starts.
        adNativeHelper.requestAds(NativeAdParam.Request)
    }
}
