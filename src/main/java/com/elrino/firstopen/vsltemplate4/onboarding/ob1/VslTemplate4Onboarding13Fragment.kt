/*
 * Shows one onboarding page whose layout is layoutSegments[2] of the content given to newInstance;
 * the shared base fragment supplies the rest.
 */
package com.elrino.firstopen.vsltemplate4.onboarding.ob1

import androidx.core.os.bundleOf

import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal class VslTemplate4Onboarding13Fragment : VslTemplate4Onboarding1BaseFragment() {
    override val TAG: String = "VslTemplate4Onboarding13Fragment"
    /**
     * With fewer than three layoutSegments this index throws IndexOutOfBoundsException.
     */
    override fun getLayoutRes(): Int = dataOnboardingContent.layoutSegments[2]

    companion object {
        /**
         * Puts the content into the arguments for the base fragment to read lazily.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate4Onboarding13Fragment {
            return VslTemplate4Onboarding13Fragment().apply {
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
