/*
 * Forwards network capability lookups and callback unregistration to the platform connectivity
 * APIs.
 */
package app.background

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

// Extension wrappers around ConnectivityManager and NetworkCapabilities

fun ConnectivityManager.getCapabilities(
    network: Network
): NetworkCapabilities? =
    getNetworkCapabilities(network)

/**
 * Member functions shadow same-signature extensions, so this calls the platform method, not
 * itself.
 */
fun NetworkCapabilities.hasCapability(
    capability: Int
): Boolean =
    this.hasCapability(capability)

fun ConnectivityManager.unregisterCallback(
    callback: ConnectivityManager.NetworkCallback
) {
    unregisterNetworkCallback(callback)
}
