package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveTransmissionModeUseCase(
    configController: ConfigurationController
) : UseCase<SaveTransmissionModeUseCase.Params, Unit> {
    /**
     * Params is abstract, so callers must pass a subclass; none is declared here.
     */
    abstract class Params : UseCase.Params()

    override fun start(params: Params) {
        TODO()
    }
}
