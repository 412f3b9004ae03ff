// Stand-in for the Vungle SDK's view impression tracker (kept under the name the code uses); only its
// listener type is needed here.
package com.vungle.ads.internal;

import android.view.View;

public final class f_2 {
    public interface b_2 {
        void onImpression(View view);
    }
}
