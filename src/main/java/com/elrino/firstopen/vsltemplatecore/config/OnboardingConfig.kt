/*
 * Describes an onboarding flow as a layout id and an ordered list of pages, each a content page or
 * a full-screen ad page with a native ad config. Each page variant is Parcelable through a
 * hand-written writeToParcel and CREATOR pair, which must read fields in exactly the order they
 * were written. No variant tag is written, so whoever reads the parcel must already know which
 * CREATOR to use.
 */
package com.elrino.firstopen.vsltemplatecore.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class OnboardingConfig(
    val layoutId: Int,
    val listOnboarding : List<IOnboardingData>
) {
    sealed interface IOnboardingData: Parcelable{
        val nativeAd: NativeAdConfig
        /**
         * Both shown variants implement this as a getter that returns nativeAd, so the two
         * properties always give the same object.
         */
        val nativeAdConfig: NativeAdConfig
        data class OnboardingContent(
            val layoutId: Int,
            val layoutSegments: List<Int> = emptyList(),
            override val nativeAd: NativeAdConfig
        ) : IOnboardingData {
            override val nativeAdConfig: NativeAdConfig
                get() = nativeAd

            /**
             * The parcel holds layoutId, then the segment count, then each segment, then the ad
             * config; for layoutSegments [3, 7] that is layoutId, 2, 3, 7, ad.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(layoutId)
                parcel.writeInt(layoutSegments.size)
                for (i in layoutSegments) {
                    parcel.writeInt(i)
                }
                // The ad config is written inline with no null flag or class name, so
                // createFromParcel reads it straight through the NativeAdConfig creator.
                nativeAdConfig.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<OnboardingContent> {
                override fun createFromParcel(parcel: Parcel): OnboardingContent {
                    return OnboardingContent(
                        parcel.readInt(),
                        mutableListOf<Int>().apply {
                            // The count written first drives the loop, and a count of 0 gives an
                            // empty list.
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                add(parcel.readInt())
                            }
                        },
                        parcelableCreator<NativeAdConfig>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<OnboardingContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class OnboardingAdFullScreen(
            val layoutId: Int,
            override val nativeAd: NativeAdConfig
        ) : IOnboardingData {
            override val nativeAdConfig: NativeAdConfig
                get() = nativeAd

            /**
             * Uses the same layout as OnboardingContent without the segment list: layoutId, then
             * the ad config.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(layoutId)
                nativeAdConfig.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<OnboardingAdFullScreen> {
                override fun createFromParcel(parcel: Parcel): OnboardingAdFullScreen {
                    return OnboardingAdFullScreen(
                        parcel.readInt(),
                        parcelableCreator<NativeAdConfig>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<OnboardingAdFullScreen?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
