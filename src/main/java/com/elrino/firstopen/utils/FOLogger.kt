/*
 * Forwards debug and info messages to Android Log, prefixing every tag with FO_.
 */
package com.elrino.firstopen.utils

import android.util.Log

internal object FOLogger {
    fun d(tag: String, message: String) {
        Log.d("FO_$tag", message)
    }

    fun i(tag: String, message: String) {
        Log.i("FO_$tag", message)
    }
}
