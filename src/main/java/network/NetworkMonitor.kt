/*
 * Holds connectivity state: isConnected is written by NetworkStateCallback, and
 * connectivityManager is looked up from the app context on each read.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import util.AppContextHolder

class NetworkMonitor {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var networkCallback: NetworkStateCallback

    @Volatile
    var isConnected = false

    val connectivityManager: ConnectivityManager
        get() = AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
