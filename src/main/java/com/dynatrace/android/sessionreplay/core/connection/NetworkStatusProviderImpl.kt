package com.dynatrace.android.sessionreplay.core.connection

/**
 * A thread safe holder of the latest network connectivity status.
 */
internal class NetworkStatusProviderImpl(
    private var networkStatus: NetworkStatus = NetworkStatus.UNMETERED_CONNECTION,
) : NetworkStatusProvider {
    @Synchronized
    override fun getNetworkStatus(): NetworkStatus = networkStatus

    @Synchronized
    override fun setNetworkStatus(networkStatus: NetworkStatus) {
        this.networkStatus = networkStatus
    }
}
