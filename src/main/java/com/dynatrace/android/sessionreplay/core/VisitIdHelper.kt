/*
 * Formats visit IDs. For example, visitorId 42 and sessionNumber 3 give "42_3", and sequenceNumber
 * 7 makes it "42_3-7".
 */
package com.dynatrace.android.sessionreplay.core

// class to provide a VisitID
data class VisitIdHelper(
    val visitorId: Long,
    val sessionNumber: Long,
    // optional
    val sequenceNumber: Int? = null
) {
    fun getStrVisitorId(): String {
        return "$visitorId"
    }

    fun getVisitId(): String {
        if (sequenceNumber != null) {
            return "${visitorId}_$sessionNumber-$sequenceNumber"
        }
        return "${visitorId}_$sessionNumber"
    }
}
