/*
 * Fixes one start-up order for every first-open screen, so subclasses fill in hooks instead of
 * overriding onCreate.
 */
package com.elrino.firstopen.core

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.elrino.firstopen.utils.hideSystemBar
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager

/**
 * Base of every first-open screen: shows getLayoutRes() with the system bars as the template's
 * SystemConfig (saved by setConfigTemplate) asks, then lets the screen bind its views in updateUI.
 */
abstract class CoreFirstOpenActivity : AppCompatActivity() {
    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own tag without
     * overriding it.
     */
    protected open val TAG: String
        get() = javaClass.simpleName

    abstract val vslPrefsManager: VslCorePrefsManager

    @LayoutRes
    abstract fun getLayoutRes(): Int

    open fun updateUI(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before updateUI runs, so findViewById works inside updateUI.
        setContentView(getLayoutRes())
        // vslPrefsManager is read here during onCreate, so a subclass must have it ready by then.
        val systemConfig = vslPrefsManager.systemConfig
        hideSystemBar(systemConfig.isHideStatusBar, systemConfig.isHideNavigationBar, systemConfig.isLightStatusBar)
        updateUI(savedInstanceState)
    }
}
