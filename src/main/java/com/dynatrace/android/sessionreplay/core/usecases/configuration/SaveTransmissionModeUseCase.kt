/*
 * Hands the chosen TransmissionMode to the ConfigurationController and returns nothing.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveTransmissionModeUseCase(
    private val configController: ConfigurationController
) : UseCase<SaveTransmissionModeUseCase.Params, Unit> {
    /**
     * Params wraps the single mode value so the class fits the UseCase contract of one Params
     * argument.
     */
    data class Params(val transmissionMode: TransmissionMode) : UseCase.Params()

    override fun start(params: Params) {
        configController.setTransmissionMode(params.transmissionMode)
    }
}
