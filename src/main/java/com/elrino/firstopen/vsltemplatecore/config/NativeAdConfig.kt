/*
 * Holds native ad unit IDs and up to two layouts, and is Parcelable so it can travel in a Bundle.
 */
package com.elrino.firstopen.vsltemplatecore.config

import android.os.Parcelable
import androidx.annotation.LayoutRes
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class NativeAdConfig(
  val nativeAdIds: List<String>,
  @LayoutRes val layoutId: Int,
  @LayoutRes val layoutId2: Int? = null,
) : Parcelable{
  fun getLayoutId(remoteLayoutValue: RemoteValue.LayoutNative = RemoteValue.LayoutNative.LAYOUT_1): Int {
    return if (remoteLayoutValue == RemoteValue.LayoutNative.LAYOUT_2) {
      // For LAYOUT_2, layoutId2 is used when set, otherwise layoutId; any other value, including
      // the default LAYOUT_1, gives layoutId.
      layoutId2 ?: layoutId
    } else {
      layoutId
    }
  }
}
