/*
 * Contract for loading ads. Each method takes a context, a placement info and a handler. a takes a
 * rewarded handler, b an interstitial handler, and c a banner handler together with a host layout
 * and two integer sizes.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public interface f_2 {
    void a(Context context, gf.c_2 placementInfo, ScarRewardedAdHandler scarRewardedAdHandler);

    void b(Context context, gf.c_2 placementInfo, ScarInterstitialAdHandler scarInterstitialAdHandler);

    void c(Context context, RelativeLayout relativeLayout, gf.c_2 placementInfo, int unityBannerSize, int adSize, ScarBannerAdHandler scarBannerAdHandler);
}
