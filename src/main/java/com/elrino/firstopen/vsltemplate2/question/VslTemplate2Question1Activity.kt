/*
 * Fills in the base question screen's hooks: the ad container and shimmer, found by id in the
 * layout, and the question 1 config. onCreate then starts the onboarding preloads after the base
 * setup.
 */
package com.elrino.firstopen.vsltemplate2.question

import android.os.Bundle
import android.widget.FrameLayout
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeQuestionConfig
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The question screen, shown before onboarding while the remote config's question flag is on. It
 * shows the question 1 native ad (preloaded by the splash or the first language screen) and,
 * since those skip the onboarding ads in the question flow, preloads them here; Next goes on to
 * onboarding.
 */
internal class VslTemplate2Question1Activity : VslTemplate2QuestionActivity() {
    override fun getNativeAdView(): FrameLayout? = findViewById(R.id.nativeAdView)

    override fun getNativeAdShimmer(): ShimmerFrameLayout? = findViewById(R.id.shimmer_container_native)

    override fun getNativeAdConfiguration(): NativeConfig = NativeQuestionConfig.getAdQuestion1Config()

    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first, so the base screen's setup and ad display start before these preloads.
        super.onCreate(savedInstanceState)
        // Each preload has its own remote flag, so either may run alone, and both run again if the
        // activity is recreated.
        if (vslTemplate2RemoteConfig.obShowNativeOb1) {
            NativeOBUtils.preloadNativeContentByIndex(this, 0)
        }
        if (vslTemplate2RemoteConfig.obShowNativeHighOBFullScr) {
            NativeOBUtils.preloadNativeFullScr2Floor(this)
        }
    }
}
