// Stand-in for the Google Mobile Ads SDK, which can't be had here: the status carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
