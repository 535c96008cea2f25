/*
 * Encodes a single screenshot as image beacons tagged with visitor, visit and screenshot ids.
 * start calls buildBeacons and turns an InvalidSerializationDataException into the shared
 * BeaconSerialization error; other exceptions are not caught. Params overrides equality so that
 * two parameter sets holding equal image bytes compare as equal.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidSerializationDataException
import com.dynatrace.protocols.mobile.sessionreplay.tags.TaggedBeaconBuilder

internal class BuildImageBeaconsUseCase(private val tenantConfiguration: TenantConfiguration) :
    UseCase<BuildImageBeaconsUseCase.Params, Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization> {
        return try {
            val beacons = buildBeacons(params)
            Result.Success(beacons)
        } catch (e: InvalidSerializationDataException) {
            Result.Error(BeaconSerializationError.BeaconSerialization.instance)
        }
    }

    private fun buildBeacons(params: Params): List<ByteArray> {
        val beaconBuilder = TaggedBeaconBuilder()
        // The same timestamp is passed as both start and end time, so the beacon covers a
        // zero-length span. The tenant's maximum beacon size bounds each beacon.
        return beaconBuilder
            .withVisitorId(params.visitorId)
            .withVisitId(params.visitId)
            .withType(BeaconDataType.IMAGE)
            .withImageId(params.screenshotId)
            .withImage(params.image)
            .withEndTime(params.time)
            .withStartTime(params.time)
            .withMaxBeaconSizeInB(tenantConfiguration.maxBeaconSizeInBytes)
            .build()
    }

    /**
     * A data class would compare the ByteArray by reference, so equals and hashCode are written by
     * hand. Both must cover the same five fields when fields are added or removed.
     */
    data class Params(
        val visitorId: String,
        val visitId: String,
        val image: ByteArray,
        val screenshotId: String,
        val time: Long
    ) : UseCase.Params() {

        // The image is compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            return other.visitId == visitId &&
                other.visitorId == visitorId &&
                other.image.contentEquals(image) &&
                other.screenshotId == screenshotId &&
                other.time == time
        }

        /**
         * Combines the same fields that equals checks, multiplying by 31 at each step. It uses
         * contentHashCode, so two separate arrays with identical screenshot bytes give the same
         * hash.
         */
        override fun hashCode(): Int {
            var result = visitorId.hashCode()
            result = 31 * result + visitId.hashCode()
            result = 31 * result + image.contentHashCode()
            result = 31 * result + screenshotId.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }
    }
}
