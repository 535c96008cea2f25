/*
 * One serialized self-monitoring record. Since id is declared in the body, it is left out of
 * equals, hashCode and copy.
 */
package com.dynatrace.android.sessionreplay.model.selfmonitoring

data class SelfMonitoringSerializedData(val visitId: String?, val creationTime: Long, val data: String, val type: SelfMonitoringType) {
    var id = 0
}
