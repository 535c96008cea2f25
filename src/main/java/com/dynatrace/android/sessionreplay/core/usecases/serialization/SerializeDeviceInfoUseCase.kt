/*
 * Describes the device for a session as a nested map: the agent version, plus the device
 * resolution taken from the session's width and height.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.agent.Version
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Session

internal class SerializeDeviceInfoUseCase : UseCase<SerializeDeviceInfoUseCase.Params, Map<String, Any>> {
    internal class Params(val session: Session) : UseCase.Params()

    override fun start(params: Params): Map<String, Any> {
        /**
         * Produces width, height and a scale fixed at 1, so width and height are passed on exactly
         * as the session stores them.
         */
        val resolution = mapOf(
            "width" to params.session.deviceWidth,
            "height" to params.session.deviceHeight,
            "scale" to 1
        )
        val device = mapOf<String, Any>("resolution" to resolution)
        return mapOf<String, Any>(
            "agentVersion" to Version.getFullVersion(),
            "device" to device
        )
    }
}
