/*
 * Folds a connectivity flag and a metering flag into one of three connection states.
 */
package com.dynatrace.android.sessionreplay.core.connection

enum class NetworkStatus {
    NO_CONNECTION,
    METERED_CONNECTION,
    UNMETERED_CONNECTION;

    companion object {
        @JvmStatic
        fun getNetworkStatus(isConnected: Boolean, isMetered: Boolean): NetworkStatus = when {
            // Checked first, so isMetered is ignored whenever there is no connection.
            !isConnected -> NO_CONNECTION
            isMetered -> METERED_CONNECTION
            else -> UNMETERED_CONNECTION
        }
    }
}
