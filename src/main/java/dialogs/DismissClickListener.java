/*
 * Dismisses its dialog on any click. type is stored, but onClick does the same whatever its value.
 */
package dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was made for (type 1: the close icon of the prompt dialog).
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int type;

    public DismissClickListener(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
