/*
 * Listens for connectivity broadcasts and, on each one, reads whether the active network is
 * connected and metered, maps that pair to a NetworkStatus and stores it in the given provider.
 * The provider's value changes only when the app holds ACCESS_NETWORK_STATE. Otherwise the
 * broadcast is ignored and the previous status stays in place.
 */
package com.dynatrace.android.sessionreplay.core.connection

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/**
 * A BroadcastReceiver which writes the network connectivity status into the [NetworkStatusProvider].
 */
internal class ConnectivityChangeBroadcastReceiver(
    private val networkStatusProvider: NetworkStatusProvider,
) : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent?,
    ) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val packageManager = context.packageManager
        if (PackageManager.PERMISSION_GRANTED ==
            packageManager.checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE,
                context.packageName,
            )
        ) {
            @Suppress("DEPRECATION") // We are checking the permission before using the deprecated API
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // With no active network, activeNetworkInfo is null and the device counts as
            // disconnected.
            val isConnected = activeNetworkInfo?.isConnected ?: false
            val isMetered = connectivityManager.isActiveNetworkMetered
            val networkStatus = NetworkStatus.getNetworkStatus(isConnected, isMetered)
            networkStatusProvider.setNetworkStatus(networkStatus)
        }
    }
}
