package com.elrino.firstopen.vsltemplatecore.config

/**
 * Data class containing configuration for system UI elements.
 *
 * @property isLightStatusBar Whether the status bar uses the light style
 * @property isHideStatusBar Whether to hide the status bar
 * @property isHideNavigationBar Whether to hide the navigation bar
 */
data class SystemConfig(
    var isLightStatusBar: Boolean,
    var isHideStatusBar: Boolean,
    var isHideNavigationBar : Boolean,
) {
    /**
     * This override prints the same fields the generated data class toString would.
     */
    override fun toString(): String {
        return "SystemConfig(isLightStatusBar=$isLightStatusBar, isHideStatusBar=$isHideStatusBar, isHideNavigationBar=$isHideNavigationBar)"
    }
}
