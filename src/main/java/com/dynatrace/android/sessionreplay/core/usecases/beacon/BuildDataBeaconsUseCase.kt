/*
 * Turns one session chunk into a list of encoded JSON beacons for upload. start wraps the builder:
 * on success it returns the byte arrays, and an InvalidSerializationDataException is turned into
 * the shared BeaconSerialization error instead of being thrown. Any other exception from the
 * builder is not caught. The builder gets the tenant's maximum beacon size and returns a list, so
 * one chunk can map to more than one byte array.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionChunk
import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidSerializationDataException
import com.dynatrace.protocols.mobile.sessionreplay.tags.TaggedBeaconBuilder

internal class BuildDataBeaconsUseCase(private val tenantConfiguration: TenantConfiguration) :
    UseCase<BuildDataBeaconsUseCase.Params, Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization> {
        return try {
            Result.Success(buildBeacons(params))
        } catch (e: InvalidSerializationDataException) {
            Result.Error(BeaconSerializationError.BeaconSerialization.instance)
        }
    }

    /**
     * Visitor and visit ids, times and data version come from the chunk. The serialized data is
     * passed as its string form, and the data version is narrowed to Short with toShort().
     */
    private fun buildBeacons(params: Params): List<ByteArray> =
        TaggedBeaconBuilder()
            .withVisitorId(params.sessionChunk.visitorId)
            .withVisitId(params.sessionChunk.visitId)
            .withType(BeaconDataType.JSON)
            .withJson(params.sessionChunk.serializedData.toString())
            .withEndTime(params.sessionChunk.endTime)
            .withStartTime(params.sessionChunk.startTime)
            .withMaxBeaconSizeInB(tenantConfiguration.maxBeaconSizeInBytes)
            .withDataVersion(params.sessionChunk.dataVersion.toShort())
            .build()

    data class Params(val sessionChunk: SessionChunk) : UseCase.Params()

}
