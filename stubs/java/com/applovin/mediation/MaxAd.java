// Stand-in for the AppLovin MAX SDK, which can't be had here: a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
