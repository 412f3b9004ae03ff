/*
 * Each nested enum pairs its entries with the strings stored remotely, and getEnum matches those
 * strings against the saved value.
 */
package com.elrino.firstopen.core.data.remoteconfig

import com.elrino.firstopen.core.data.remoteconfig.params.RemoteEnumString

/**
 * Values that remote config keys hold as strings.
 */
object RemoteValue {
    /**
     * Which of a native ad config's two layouts to use (see NativeAdConfig.getLayoutId).
     */
    enum class LayoutNative(override val remoteValue: String) : RemoteEnumString {
        LAYOUT_1("layout_1"),
        LAYOUT_2("layout_2"),
    }
}
