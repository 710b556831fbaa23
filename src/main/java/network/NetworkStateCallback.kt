/*
 * Mirrors system network callbacks into the monitor: onAvailable sets isConnected, and onLost
 * clears it.
 */
package network

import android.net.ConnectivityManager
import android.net.Network

/**
 * Any lost network clears the flag, whichever network it was.
 */
class NetworkStateCallback(private val monitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        monitor.isConnected = true
    }

    override fun onLost(network: Network) {
        monitor.isConnected = false
    }
}
