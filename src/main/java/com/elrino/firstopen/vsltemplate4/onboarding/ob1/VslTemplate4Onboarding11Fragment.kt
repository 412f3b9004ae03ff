/*
 * Shows one onboarding page whose layout is layoutSegments[0] of the content given to newInstance;
 * the shared base fragment supplies the rest.
 */
package com.elrino.firstopen.vsltemplate4.onboarding.ob1

import androidx.core.os.bundleOf

import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal class VslTemplate4Onboarding11Fragment : VslTemplate4Onboarding1BaseFragment() {
    override val TAG: String = "VslTemplate4Onboarding11Fragment"
    override fun getLayoutRes(): Int = dataOnboardingContent.layoutSegments[0]

    companion object {
        /**
         * Stores the content under ARG_SCREEN_TYPE, where the base reads it back with
         * getParcelable; building the fragment without this leaves the layout lookup throwing.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate4Onboarding11Fragment {
            return VslTemplate4Onboarding11Fragment().apply {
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
