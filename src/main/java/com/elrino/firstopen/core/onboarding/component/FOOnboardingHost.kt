/*
 * Two-way contract: a page reaches its host through parent, and the host answers for each page
 * about its native ad, the page after it and its position. Both page kinds share the ad views and
 * requestAd, and each adds its own hooks.
 */
package com.elrino.firstopen.core.onboarding.component

import android.widget.FrameLayout
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The onboarding activity (Parent) and its pages (Children) as they see each other.
 */
interface FOOnboardingHost {
    interface Parent {
        /** Moves to the next page, or ends onboarding on the last one. */
        fun nextPage()

        /** Cancels the native ad of the next content page. */
        fun cancelAdNextScreen()

        /**
         * Nullable: the host may hold no ad helper for that page.
         */
        fun getChildrenNativeAd(children: Children): NativeAdHelper?

        fun getNextChildren(children: Children): Children?

        fun getIndexOfChildren(children: Children): Int
    }

    interface Children {
        val parent: Parent
        /**
         * This config and the ad views below are nullable, so a page may carry no native ad.
         */
        val nativeConfig: NativeConfig?
        val containerNativeAd: FrameLayout?
        val shimmerNativeAd: ShimmerFrameLayout?

        fun requestAd()

        /** A content page. */
        interface Onboarding : Children {
            // Only content pages expose cancelAd; full-screen ad pages have none.
            fun cancelAd()

            /** Whether the native ad loads again each time the page comes back. */
            fun enableReloadAdWhenReturnPage(): Boolean = false
        }

        /** A page that is one full-screen native ad. */
        interface AdFullScreen : Children {
            /** Whether the page moves on by itself once its ad has shown or failed. */
            fun enableAutoNextPage(): Boolean
        }
    }
}
