/*
 * Dialog button listener that does nothing; the dialog still closes itself after the click.
 */
package com.beltalio.imagegenerator.activity;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
