/*
 * Holds one onboarding page: its fragment, the id the adapter reports for it, and an optional
 * native ad config and helper.
 */
package com.elrino.firstopen.core.onboarding.component

import androidx.fragment.app.Fragment
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.core.ads.config.NativeConfig

data class OnboardingViewPagerItem<T : Fragment>(
    val fragment: T,
    val pageId: Long,
    val nativeConfig: NativeConfig?,
    val nativeAdHelper: NativeAdHelper?
)
