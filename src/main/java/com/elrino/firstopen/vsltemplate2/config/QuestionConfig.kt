/*
 * Bundles a screen layout, a per-item layout, the answer models and two native ad configurations
 * into one immutable value.
 */
package com.elrino.firstopen.vsltemplate2.config

import androidx.annotation.LayoutRes
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2AnswerModel
import com.elrino.firstopen.vsltemplatecore.config.NativeAdConfig

data class QuestionConfig(
    @LayoutRes val layoutId: Int,
    @LayoutRes val itemLayoutId: Int,
    val answers: List<VslTemplate2AnswerModel>,
    val nativeAd1: NativeAdConfig,
    val nativeAd2: NativeAdConfig
)
