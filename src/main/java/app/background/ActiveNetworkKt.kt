package app.background

import android.net.ConnectivityManager
import android.net.Network

// Extension wrapper for getActiveNetwork()

fun ConnectivityManager.getActiveNetwork(): Network? =
    activeNetwork
