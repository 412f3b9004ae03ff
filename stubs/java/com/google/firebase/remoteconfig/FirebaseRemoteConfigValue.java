// Stand-in for Firebase Remote Config, which can't be had here: one key's value and its source.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    int getSource();

    String asString();
}
