/*
 * Reloads remote configuration each time a network is reported available; the other overrides only
 * pass through to the base class.
 */
package com.beltalio.imagegenerator.activity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import app.remote.RemoteConfigLoader;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public final void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // Runs once per network that becomes available, so the config reload can happen more
            // than once in a session.
            RemoteConfigLoader.loadRemoteConfig();
        }

        @Override
        public final void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        }

        @Override
        public final void onLost(@NonNull Network network) {
            super.onLost(network);
        }
}
