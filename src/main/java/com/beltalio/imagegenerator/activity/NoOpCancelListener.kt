/*
 * Does nothing on click, so the permissions dialog's Cancel button simply dismisses it.
 */
package com.beltalio.imagegenerator.activity

import android.content.DialogInterface

class NoOpCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
