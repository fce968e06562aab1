package app.background

import android.net.ConnectivityManager

// Extension wrapper for registering the default network callback

fun ConnectivityManager.registerDefaultCallback(
    callback: ConnectivityManager.NetworkCallback
) {
    // registerDefaultNetworkCallback needs API level 24 and reports changes of the system default
    // network.
    registerDefaultNetworkCallback(callback)
}
