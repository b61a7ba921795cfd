/*
 * Checks the active network through the system ConnectivityManager and runs exactly one of the two
 * callbacks.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
class NetworkUtils(private val context: Context) {

    fun hasInternet(whenOffline: () -> Unit, whenOnline: () -> Unit) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline.
        if (connectivityManager.activeNetworkInfo?.isConnected == true) whenOnline() else whenOffline()
    }
}
