package com.dynatrace.android.sessionreplay.core.configuration

/**
 * Settings the agent hands over at start: where and as which application to send beacons.
 */
interface AgentConfiguration {
    /**
     * appId and serverUrl may be null; serverId is the only writable setting.
     */
    val appId: String?
    val serverUrl: String?
    var serverId: Int
    val isCertificateValidationEnabled: Boolean
}
