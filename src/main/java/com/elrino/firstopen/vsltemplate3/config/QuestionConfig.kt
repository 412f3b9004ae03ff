/*
 * Groups two layout resource ids, a list of answer models and two native ad configurations into
 * one immutable value.
 */
package com.elrino.firstopen.vsltemplate3.config

import androidx.annotation.LayoutRes

import com.elrino.firstopen.vsltemplate3.model.VslTemplate3AnswerModel
import com.elrino.firstopen.vsltemplatecore.config.NativeAdConfig

/**
 * Being a data class, two configs with equal layouts, answers and ad settings compare equal.
 */
data class QuestionConfig(@LayoutRes val layoutId: Int,
                          @LayoutRes val itemLayoutId: Int,
                          val answers: List<VslTemplate3AnswerModel>,
                          val nativeAd1: NativeAdConfig,
                          val nativeAd2: NativeAdConfig)
