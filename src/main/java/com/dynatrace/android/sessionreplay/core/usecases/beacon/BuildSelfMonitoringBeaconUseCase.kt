/*
 * Packs self-monitoring records into beacons, pairing each beacon with the records it carries.
 * buildBeacons joins the records' data into one JSON array and encodes it as a single beacon. If
 * the builder reports that the beacon cannot be split, the records are halved recursively until
 * each part fits. start treats an empty outcome as a BeaconSerialization error, whether the input
 * was empty or every encoding attempt failed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.model.SelfMonitoringBeaconWithDataList
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData
import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.CannotSplitSelfMonitoringBeaconsException
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidSerializationDataException
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException
import com.dynatrace.protocols.mobile.sessionreplay.tags.TaggedBeaconBuilder

internal class BuildSelfMonitoringBeaconUseCase(private val tenantConfiguration: TenantConfiguration) :
    UseCase<BuildSelfMonitoringBeaconUseCase.Params, Result<List<SelfMonitoringBeaconWithDataList>, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<List<SelfMonitoringBeaconWithDataList>, BeaconSerializationError.BeaconSerialization> {
        val beacons = buildBeacons(params.data)
        return if (beacons.isEmpty()) {
            Result.Error(BeaconSerializationError.BeaconSerialization.instance)
        } else {
            Result.Success(beacons)
        }
    }

    private fun buildBeacons(toEncode: List<SelfMonitoringSerializedData>): List<SelfMonitoringBeaconWithDataList> {
        var result = listOf<SelfMonitoringBeaconWithDataList>()
        if (toEncode.isNotEmpty()) {
            try {
                val beaconBuilder = TaggedBeaconBuilder()
                val beaconsOut: List<ByteArray> = beaconBuilder
                    .withType(BeaconDataType.SELF_MONITORING)
                    .withFullSessionMetrics(combineData(toEncode))
                    .withMaxBeaconSizeInB(tenantConfiguration.maxBeaconSizeInBytes)
                    .build().also {
                        // Only the first byte array from the builder is kept, and it is paired
                        // with every record in toEncode.
                        result = listOf(SelfMonitoringBeaconWithDataList(it.first(), toEncode))
                    }
            } catch (e: InvalidSerializationDataException) {
                // A serialization failure, like the type failure below, discards this batch by
                // returning an empty list.
                result = listOf()
            } catch (e: CannotSplitSelfMonitoringBeaconsException) {
                // Too large for one beacon: split the data in two halves and encode each separately
                var r = listOf<SelfMonitoringBeaconWithDataList>()
                if (toEncode.size > 1) {
                    // The chunk size rounds up, so five records split into three and two, and two
                    // records split into two single records. For two or more records this always
                    // gives exactly two chunks. The results of both halves are concatenated, so
                    // one failing half does not discard the other. A single record that still
                    // cannot fit yields an empty list.
                    toEncode.chunked((toEncode.size + 1) / 2).also {
                        r = buildBeacons(it.first()) + buildBeacons(it.last())
                    }
                }
                return r
            } catch (e: InvalidTypeException) {
                result = listOf()
            }
        }
        return result
    }

    companion object {
        /**
         * Each record's data is placed between brackets and separated by commas, so {"a":1} and
         * {"b":2} become [{"a":1},{"b":2}]. The strings are not escaped, so the result is a valid
         * JSON array only if each one is itself a JSON value.
         */
        private fun combineData(data: List<SelfMonitoringSerializedData>): String {
            return data.map { it.data }.toList().joinToString(
                separator = ",",
                prefix = "[",
                postfix = "]"
            )
        }
    }

    data class Params(val data: List<SelfMonitoringSerializedData>) : UseCase.Params()
}
