/*
 * Builds a dialog whose only content is a ProgressBar, which neither the back key nor an outside
 * tap can cancel.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while an ad or a request loads; only dismiss closes it.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        // getWindow can be null, so the transparent background is set only when there is a window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
