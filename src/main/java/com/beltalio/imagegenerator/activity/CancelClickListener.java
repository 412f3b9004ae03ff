/*
 * No-op dialog button handler; the AlertDialog still dismisses itself when the button is pressed.
 */
package com.beltalio.imagegenerator.activity;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing here
    }
}
