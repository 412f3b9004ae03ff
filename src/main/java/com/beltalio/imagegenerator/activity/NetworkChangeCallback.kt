/*
 * Reloads remote config each time a network matching MainActivity's request becomes available, so
 * values fetched while offline are refreshed. Losing a network or changing its capabilities leads
 * to no action beyond the base class.
 */
package com.beltalio.imagegenerator.activity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import app.remote.RemoteConfigLoader

class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        RemoteConfigLoader.loadRemoteConfig()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)

        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    }
}
