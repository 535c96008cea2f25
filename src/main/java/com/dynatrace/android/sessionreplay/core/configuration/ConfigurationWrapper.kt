/*
 * Gathers the settings session replay needs into one immutable value with value-based equality.
 * The secondary constructor copies them from Configuration and ReplayConfiguration, taking
 * appIdEncoded as the app id and the pixel copy flag from the replay side.
 */
package com.dynatrace.android.sessionreplay.core.configuration

import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.ReplayConfiguration

internal data class ConfigurationWrapper(
    val appId: String,
    val beaconUrl: String,
    val loggingEnabled: Boolean,
    val certificateValidation: Boolean,
    val pixelCopyEnabled: Boolean,
) {
    constructor(configuration: Configuration, replayConfiguration: ReplayConfiguration) : this(
        appId = configuration.appIdEncoded,
        beaconUrl = configuration.beaconUrl,
        loggingEnabled = configuration.r,
        certificateValidation = configuration.e,
        pixelCopyEnabled = replayConfiguration.isPixelCopyEnabled,
    )
}
