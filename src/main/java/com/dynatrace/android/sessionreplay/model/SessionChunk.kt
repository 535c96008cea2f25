/*
 * Bundles one visit's events, screenshot records and logs with a JSON payload, start and end times
 * and a data version, and keeps the logs private.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.Date

import org.json.JSONObject

internal data class SessionChunk(
    val visitorId: String,
    val visitId: String,
    val events: Set<Event>,
    val screenshots: Set<ScreenshotInfo>,
    private val logs: Set<Log>,
    val serializedData: JSONObject,
    val startTime: Long,
    val endTime: Long,
    val dataVersion: Int
) : Serializable {
    data class ScreenshotInfo(val md5: String, val timestamp: Date)
}
