/*
 * Overrides only TAG, with its own class name, so the inherited onCreate logs
 * "VslTemplate4Language22Activity is showing"; nothing else differs from the base.
 */
package com.elrino.firstopen.vsltemplate4.language.language2

/**
 * Second language screen, opened by the first once a language is picked when this row's native
 * slot is the one that got ready (see VslTemplate4Language1BaseActivity.onLanguageSelected); it
 * behaves as the base and names itself in the log.
 */
class VslTemplate4Language22Activity : VslTemplate4Language2BaseActivity() {
    override val TAG: String = "VslTemplate4Language22Activity"
}
