/*
 * Only fills in the base question screen's hooks: the ad container and shimmer, found by id in the
 * layout, and the question 1 config. It has no onCreate of its own, so unlike template 2's
 * question screen it starts no preloads.
 */
package com.elrino.firstopen.vsltemplate3.question

import android.widget.FrameLayout
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.vsltemplate3.admanager.NativeQuestionConfig
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The question screen, shown before onboarding while the remote config's question flag is on. It
 * shows the question 1 native ad that the splash or the first language screen preloaded (they
 * also preload the onboarding ads); Next goes on to onboarding.
 */
class VslTemplate3Question1Activity : VslTemplate3QuestionActivity() {
    override fun getNativeAdView(): FrameLayout? = findViewById(R.id.nativeAdView)

    override fun getNativeAdShimmer(): ShimmerFrameLayout? = findViewById(R.id.shimmer_container_native)

    override fun getNativeAdConfiguration(): NativeConfig = NativeQuestionConfig.getAdQuestion1Config()
}
