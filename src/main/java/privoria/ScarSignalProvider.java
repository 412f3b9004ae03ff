/*
 * Generates bidding signals with QueryInfo.generate for the first three AdFormatType values.
 * requestSignal picks a signal name from the format. loadSignal builds an AdRequest from the
 * supplied provider and starts generation with a QueryInfoCallback wrapping a new SignalCallback.
 * toAdFormat maps the format to the matching AdFormat, and results arrive later through that
 * callback.
 */
package privoria;

import android.content.Context;

import adformat.AdFormatType;

import adrequest.AdRequestBuilderProvider;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.onesignal.b3_2;
import com.unity3d.scar.adapter.common.a_2;

import signals.SignalCallback;
import signals.SignalProviderBase;

public final class ScarSignalProvider extends SignalProviderBase {
    public final AdRequestBuilderProvider adRequestProvider;

    public ScarSignalProvider(AdRequestBuilderProvider adRequestBuilderProvider) {
        this.adRequestProvider = adRequestBuilderProvider;
    }

    @Override
    public final void loadSignal(Context context, String str, AdFormatType adFormatType, a_2 counter, b3_2 listener) {
        // A fresh builder is taken from the provider for each signal, so requests share no builder
        // state.
        AdRequest build = this.adRequestProvider.createBuilder().build();
        QueryInfoCallback queryInfoCallback = new QueryInfoCallback(str, new SignalCallback<>(counter, null, listener));
        QueryInfo.generate(context, toAdFormat(adFormatType), build, queryInfoCallback);
    }

    @Override
    public final void requestSignal(Context context, AdFormatType adFormatType, a_2 counter, b3_2 listener) {
        // Ordinals 0, 1 and 2 select the interstitial, rewarded and banner signal names; other
        // ordinals get no name of their own, but loadSignal is still called.
        int ordinal = adFormatType.ordinal();
        String str = "";
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    str = "gmaScarBiddingBannerSignal";
                }
            } else {
                str = "gmaScarBiddingRewardedSignal";
            }
        } else {
            str = "gmaScarBiddingInterstitialSignal";
        }
        loadSignal(context, str, adFormatType, counter, listener);
    }

    public final AdFormat toAdFormat(AdFormatType adFormatType) {
        // Uses the same ordinal order as requestSignal, e.g. ordinal 1 gives REWARDED, and any
        // ordinal past 2 gives AdFormat.UNKNOWN.
        int ordinal = adFormatType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return AdFormat.UNKNOWN;
                }
                return AdFormat.BANNER;
            }
            return AdFormat.REWARDED;
        }
        return AdFormat.INTERSTITIAL;
    }
}
