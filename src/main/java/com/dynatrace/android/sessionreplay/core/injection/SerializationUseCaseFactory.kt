/*
 * Builds the event, device-info and log serializers and the three beacon-building use cases. Each
 * property is a getter, so every read creates new objects. The beacon builders share the
 * configurationController given at construction, while the serializers take no dependencies.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildImageBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildSelfMonitoringBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.BaseEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.RichEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeDeviceInfoUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeLogUseCase

internal class SerializationUseCaseFactory(
    private val configurationController: ConfigurationController,
) {

    /**
     * Creates a new BaseEventSerializer and RichEventSerializer on every read, so no serializer
     * object is shared between two SerializeEventUseCase instances.
     */
    val serializeEventUseCase: SerializeEventUseCase
        get() = SerializeEventUseCase(
            baseEventSerializer = BaseEventSerializer(),
            richEventSerializer = RichEventSerializer(),
        )

    val serializeDeviceInfoUseCase: SerializeDeviceInfoUseCase
        get() = SerializeDeviceInfoUseCase()

    val serializeLogUseCase: SerializeLogUseCase
        get() = SerializeLogUseCase()

    /**
     * The controller is passed by name as tenantConfiguration here but positionally to the image
     * and self-monitoring builders. Those two therefore rely on the controller remaining their
     * first constructor parameter.
     */
    val buildDataBeaconsUseCase: BuildDataBeaconsUseCase
        get() = BuildDataBeaconsUseCase(
            tenantConfiguration = configurationController,
        )

    val buildImageBeaconsUseCase: BuildImageBeaconsUseCase
        get() = BuildImageBeaconsUseCase(
            configurationController,
        )

    val buildSelfMonitoringBeaconUseCase: BuildSelfMonitoringBeaconUseCase
        get() = BuildSelfMonitoringBeaconUseCase(
            configurationController,
        )
}
