/*
 * Returns false when there is no active network or its capabilities are unavailable, because the
 * null-safe call then yields null, which is not equal to true.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The condition under which screens show the VPN notice: the active network goes through a VPN.
 */
object ContextConditions {
    @JvmStatic
    fun isMet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
}
