/*
 * Copies server-provided settings into the ConfigurationController and converts units on the way.
 * Retention minutes become a Millis value and the beacon size limit becomes bytes, while the id,
 * protocol version, self-monitoring and pixel-copy values pass through unchanged.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.utils.UnitConversionKt
import com.dynatrace.android.sessionreplay.model.MillisKt

internal class SaveServerConfigurationUseCase(
    private val configurationController: ConfigurationController
) : UseCase<SaveServerConfigurationUseCase.Params, Unit> {
    data class Params(
        val serverId: Int,
        val retentionTimeInMinutes: Int,
        val maxBeaconSizeKb: Int,
        val dataProtocolVersion: Int,
        val selfMonitoring: Int,
        val pixelCopyEnabled: Boolean
    ) : UseCase.Params()

    override fun start(params: Params) {
        /**
         * Inside with(params) the bare names are the Params fields, so the serverId on the
         * right-hand side is params.serverId.
         */
        with(params) {
            configurationController.serverId = serverId
            // A non-positive retention time means the data is kept without limit
            configurationController.longRetentionTime = MillisKt.asMillis(if (retentionTimeInMinutes > 0) UnitConversionKt.minutesToMillis(retentionTimeInMinutes) else Long.MAX_VALUE)
            configurationController.maxBeaconSizeInBytes = UnitConversionKt.kilobytesToBytes(maxBeaconSizeKb)
            configurationController.dataProtocolVersion = dataProtocolVersion
            // selfMonitoring is passed on as a raw Int through a setter rather than a property,
            // and no check on its range happens here.
            configurationController.setSelfMonitoring(selfMonitoring)
            configurationController.setPixelCopyEnabled(pixelCopyEnabled)
        }
    }
}
