/*
 * Applies the agent settings in one call. The logging switch goes to the global DTLogger, and the
 * app id, beacon URL and certificate-validation flag are written into the shared
 * ConfigurationController.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveAgentConfigurationUseCase(
    private val configController: ConfigurationController
) : UseCase<SaveAgentConfigurationUseCase.Params, Unit> {

    data class Params(
        val appId: String,
        val beaconUrl: String,
        val enableLogs: Boolean,
        val certificateValidation: Boolean
    ) : UseCase.Params()

    override fun start(params: Params) {
        /**
         * Logging is switched before the controller writes, so the flag is already in effect for
         * the calls that follow.
         */
        DTLogger.enableLogs(params.enableLogs)
        configController.setAppId(params.appId)
        configController.setServerUrl(params.beaconUrl)
        configController.setCertificateValidation(params.certificateValidation)
    }
}
