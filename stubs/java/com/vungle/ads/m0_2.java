// Stand-in for the Vungle SDK's native ad (kept under the name the code uses), which can't be had
// here: no ad is ever filled, and a reported impression is only logged.
package com.vungle.ads;

import android.util.Log;
import android.view.View;

public class m0_2 {
    /** The impression callback of the ad's view tracker: the view has become visible. */
    public static void c(m0_2 ad, View view) {
        Log.d("Vungle", "impression of " + view);
    }
}
