/*
 * Activity and View helpers for edge-to-edge screens: hiding system bars, drawing into the display
 * cutout, padding a view by the status bar inset, tinting the status bar and restarting the app
 * from its launcher activity.
 */
@file:JvmName("ActivityExtKt")

package com.elrino.firstopen.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.hideSystemBar(
    hideStatusBars: Boolean = true,
    hideNavigationBars: Boolean = true,
    lightStatusBars: Boolean = true,
) {
    val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
    // Configure the behavior of the hidden system bars
    windowInsetsController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    if (hideStatusBars) {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
    }
    if (hideNavigationBars) {
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }
    // True asks for dark status bar icons suited to a light background. It is applied even when
    // the status bars are hidden.
    windowInsetsController.isAppearanceLightStatusBars = lightStatusBars
}

fun Activity.displayCutout() {
    // The cutout mode attribute exists only from API 28, so older devices keep their default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes.layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

fun View.insetPaddingStatusBar() {
    // The status bar insets replace whatever padding the view had, on all four sides. The insets
    // are returned unconsumed, so child views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val type = WindowInsetsCompat.Type.statusBars()
        val typeInsets = insets.getInsets(type)
        v.setPadding(
            typeInsets.left,
            typeInsets.top,
            typeInsets.right,
            typeInsets.bottom
        )
        insets
    }
}

@Suppress("deprecation")
fun Activity.setStatusBarColor(colorRes: Int) {
    window.statusBarColor = ContextCompat.getColor(this, colorRes)
}

@SuppressLint("UnsafeImplicitIntentLaunch")
fun Activity.restartLauncherActivity() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // Ends the whole process right after requesting the launch.
    Runtime.getRuntime().exit(0);
}
