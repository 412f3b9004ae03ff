/*
 * Describes the language screen: its page and row layouts, two native ad slots, the languages
 * offered and an optional preselected one.
 */
package com.elrino.firstopen.vsltemplatecore.config

import androidx.annotation.LayoutRes
import com.elrino.firstopen.core.data.model.FOLanguage

data class LanguageConfig(
  @LayoutRes val layoutId: Int,
  @LayoutRes val itemLayoutId: Int,
  val nativeAd1: NativeAdConfig,
  val nativeAd2: NativeAdConfig,
  val listLanguage: List<FOLanguage>,
  val languageSelected: FOLanguage? = null,
)
