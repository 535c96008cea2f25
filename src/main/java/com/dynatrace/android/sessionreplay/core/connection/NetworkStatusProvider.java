/*
 * Defines getter and setter access to a NetworkStatus value held by implementers.
 */
package com.dynatrace.android.sessionreplay.core.connection;

public interface NetworkStatusProvider {
    NetworkStatus getNetworkStatus();

    void setNetworkStatus(NetworkStatus networkStatus);
}
