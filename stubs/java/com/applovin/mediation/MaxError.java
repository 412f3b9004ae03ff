// Stand-in for the AppLovin MAX SDK, which can't be had here: why a load or display failed.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
