package com.dynatrace.android.sessionreplay.model.selfmonitoring

/**
 * Kind of self-monitoring data; the value is what the selfmonitoring table's type column holds.
 */
enum class SelfMonitoringType(val value: Int) {
    FULL_SESSION_METRIC(1);

    companion object {
        /**
         * Unlike SessionState.fromState, an unknown id, e.g. 2, throws IllegalArgumentException.
         */
        fun fromId(id: Int): SelfMonitoringType =
            entries.firstOrNull { it.value == id } ?: throw IllegalArgumentException("Unknown self monitoring type $id")
    }
}
