// Stand-in for the private ad SDK com.ads.control, which can't be had here: ad formats its request
// log names.
package com.ads.control.ads;

public enum AdType {
    INTERSTITIAL
}
