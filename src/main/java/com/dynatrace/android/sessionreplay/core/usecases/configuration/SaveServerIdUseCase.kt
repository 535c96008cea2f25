/*
 * Stores only the server id in the ConfigurationController and leaves every other setting
 * untouched.
 */
package com.dynatrace.android.sessionreplay.core.usecases.configuration

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.UseCase

internal class SaveServerIdUseCase(
    private val configController: ConfigurationController
) : UseCase<SaveServerIdUseCase.Params, Unit> {
    data class Params(val serverId: Int) : UseCase.Params()

    override fun start(params: Params) {
        configController.serverId = params.serverId
    }
}
