package com.dynatrace.android.sessionreplay.core.connection

/**
 * A thread safe holder of the latest network connectivity status.
 */
internal class NetworkStatusProviderImpl(
    @get:Synchronized @set:Synchronized
    override var networkStatus: NetworkStatus = NetworkStatus.UNMETERED_CONNECTION,
) : NetworkStatusProvider
