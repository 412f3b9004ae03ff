/*
 * Shows one onboarding page whose layout is layoutSegments[1] of the content given to newInstance;
 * the shared base fragment supplies the rest.
 */
package com.elrino.firstopen.vsltemplate4.onboarding.ob1

import androidx.core.os.bundleOf

import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal class VslTemplate4Onboarding12Fragment : VslTemplate4Onboarding1BaseFragment() {
    override val TAG: String = "VslTemplate4Onboarding12Fragment"
    /**
     * layoutSegments needs at least two entries here, otherwise this throws
     * IndexOutOfBoundsException.
     */
    override fun getLayoutRes(): Int = dataOnboardingContent.layoutSegments[1]

    companion object {
        /**
         * Puts the content into the arguments for the base fragment to read lazily.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate4Onboarding12Fragment {
            return VslTemplate4Onboarding12Fragment().apply {
                arguments = bundleOf(
                    Pair(
                        ARG_SCREEN_TYPE,
                        data
                    )
                )
            }
        }
    }
}
