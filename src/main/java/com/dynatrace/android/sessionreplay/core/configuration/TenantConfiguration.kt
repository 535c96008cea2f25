package com.dynatrace.android.sessionreplay.core.configuration

/**
 * Settings the tenant's server sends: beacon size, self-monitoring flags, data protocol version.
 */
interface TenantConfiguration {
    /**
     * Upper limit, in bytes, on the size of one beacon.
     */
    val maxBeaconSizeInBytes: Int
    val selfMonitoringFlags: Int
    val dataProtocolVersion: Int
}
