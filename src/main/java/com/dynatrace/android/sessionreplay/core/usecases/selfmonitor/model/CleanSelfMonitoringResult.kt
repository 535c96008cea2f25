/*
 * Holds the outcome of splitting serialized self-monitoring data into entries still present and
 * entries removed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitor.model

import com.dynatrace.android.sessionreplay.model.selfmonitoring.SelfMonitoringSerializedData

internal data class CleanSelfMonitoringResult(
    val existingList: List<SelfMonitoringSerializedData>,
    val removedList: List<SelfMonitoringSerializedData>
)
