// Stand-in for the RoundedFrameLayout view library (served from JitPack only, which can't be had here):
// a FrameLayout whose children are clipped to its outline; corner rounding is left to its background.
package com.quarkworks.roundedframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {
    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
