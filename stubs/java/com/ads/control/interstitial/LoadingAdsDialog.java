// Stand-in for the private ad SDK com.ads.control, which can't be had here: the "loading ad"
// dialog over the screen while an interstitial is about to show.
package com.ads.control.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class LoadingAdsDialog extends Dialog {
    public LoadingAdsDialog(Context context, boolean cancelable, int style) {
        super(context);
        setCancelable(cancelable);
        TextView text = new TextView(context);
        text.setText("Loading ad…");
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
    }
}
