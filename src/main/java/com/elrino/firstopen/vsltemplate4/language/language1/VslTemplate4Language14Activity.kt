/*
 * Overrides only TAG, with its own class name; all screen behaviour comes unchanged from
 * VslTemplate4Language1BaseActivity.
 */
package com.elrino.firstopen.vsltemplate4.language.language1

/**
 * First language screen, opened by the splash when this row's native slot is the one that got
 * ready (see VslTemplate4SplashActivity.openLanguageActivity); it behaves as the base and names
 * itself in the log.
 */
class VslTemplate4Language14Activity : VslTemplate4Language1BaseActivity() {
    override val TAG: String = "VslTemplate4Language14Activity"
}
