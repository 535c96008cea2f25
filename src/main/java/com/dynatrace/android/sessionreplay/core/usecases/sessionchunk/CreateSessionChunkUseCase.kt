/*
 * Builds a session chunk for a visit from its stored events and logs, and returns null when the
 * visit has no events. Each event is serialized into the "views" array of a single window. While
 * this happens, the loop tracks the earliest start time, the latest end time and the distinct
 * screenshot ids. Logs go under "debug" and device info goes under "metadata". The finished JSON
 * is packed into the returned chunk together with the event set, the log set and the time range.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionchunk

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.GetLogsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeDeviceInfoUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeLogUseCase
import com.dynatrace.android.sessionreplay.model.Durable
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionChunk
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

internal class CreateSessionChunkUseCase(
    private val getEventsUseCase: GetAllEventsByVisitIdUseCase,
    private val serializeEventUseCase: SerializeEventUseCase,
    private val serializeLogUseCase: SerializeLogUseCase,
    private val getLogsByVisitIdUseCase: GetLogsByVisitIdUseCase,
    private val serializeDeviceInfoUseCase: SerializeDeviceInfoUseCase,
    private val tenantConfiguration: TenantConfiguration,
) : UseCase<Session, SessionChunk?> {
    override fun start(session: Session): SessionChunk? {
        val visitId = session.visitId
        val getResult = getEventsUseCase.start(visitId)

        // Returning here also guarantees that the loop below sees at least one event, so both Long
        // sentinels are always replaced by real times.
        if (getResult.isEmpty()) {
            DTLogger.shared.info("Session chunk not created due to lack of events")
            return null
        }

        // Converting to a set drops duplicate events, and this same set is stored in the chunk.
        val events = getResult.toSet()

        val json = JSONObject()
        // The array is attached to the root before it is filled, and later puts into the array
        // still appear in the root JSON.
        val windowsArray = JSONArray().also {
            json.put("windows", it)
        }

        val windowJson = JSONObject()
        val viewsArray = JSONArray().also {
            windowJson.put("views", it)
        }

        val screenshots = hashSetOf<SessionChunk.ScreenshotInfo>()
        var firstEventTime = Long.MAX_VALUE
        var lastEventTime = Long.MIN_VALUE

        events.forEach { event ->
            firstEventTime = min(firstEventTime, event.startTime.time)
            // Durable events count up to their end time, and all other events count only at their
            // start. Example: an event at 100 and a Durable event from 150 to 400 give a range of
            // 100 to 400.
            lastEventTime = max(lastEventTime, (if (event is Durable) event.endTime else event.startTime).time)
            val eventResult = serializeEventUseCase.start(event)
            // An event that fails to serialize is left out of the views but still counts toward
            // the chunk's event set and time range.
            if (eventResult is Result.Success) {
                viewsArray.put(eventResult.data)
            }

            event.screenshotId?.let { screenshotId ->
                if (screenshots.none { it.md5 == screenshotId }) {
                    screenshots.add(
                        SessionChunk.ScreenshotInfo(
                            md5 = screenshotId,
                            timestamp = event.startTime,
                        ),
                    )
                }
            }
        }

        // The window is added only once, after all of its views have been put in.
        windowsArray.put(windowJson)

        val visitId1 = session.visitId
        val logs =
            when (val getLogsByVisitId = getLogsByVisitIdUseCase.start(GetLogsByVisitIdUseCase.Params(visitId1))) {
                is Result.Success -> {
                    getLogsByVisitId.data.toSet()
                }
                is Result.Error -> {
                    // the serialized error log is built but not used further
                    serializeLogUseCase.start(
                        SerializeLogUseCase.Params(Log(visitId1, "Error retrieving logs: ${getLogsByVisitId.error}")),
                    ).getOrNull()?.let { listOf(it) } ?: emptyList()
                    // When log retrieval fails, the chunk carries no logs.
                    setOf()
                }
            }

        val logsJson = JSONObject()
        val logsArray =
            when {
                logs.isNotEmpty() -> {
                    JSONArray(
                        logs.map { log ->
                            serializeLogUseCase.start(SerializeLogUseCase.Params(log)).getOrNull()
                        },
                    )
                }
                else -> {
                    Log(visitId1, "There are no logs for this session")
                    // With no logs, "debug" still holds a "logs" key with an empty array.
                    JSONArray()
                }
            }
        logsJson.put("logs", logsArray)

        val metadata = serializeDeviceInfoUseCase.start(SerializeDeviceInfoUseCase.Params(session))

        // Each put returns the same root object, so both keys land on the root, and the metadata
        // map is converted recursively.
        json.put("debug", logsJson).put("metadata", metadata.toJsonObject())
        DTLogger.shared.info("Creating session chunk metadata for visitId ${session.visitId}: $json")

        // dataVersion is the smaller of 1 and the tenant's protocol version, so 0 stays 0 while 2
        // or more becomes 1.
        val sessionChunk =
            SessionChunk(
                visitorId = session.visitorId,
                visitId = session.visitId,
                events = events,
                screenshots = screenshots,
                logs = logs,
                serializedData = json,
                startTime = firstEventTime,
                endTime = lastEventTime,
                dataVersion = 1.coerceAtMost(tenantConfiguration.dataProtocolVersion),
            )
        return sessionChunk
    }

    companion object {
        /**
         * Converts a map into a JSONObject, recursing into nested maps and putting all other
         * values as they are. A key that is not a String makes the cast throw a
         * ClassCastException.
         */
        private fun Map<*, *>.toJsonObject(): JSONObject {
            val jsonObject = JSONObject()
            forEach { (key, value) ->
                jsonObject.put((key as String), if (value is Map<*, *>) value.toJsonObject() else value)
            }
            return jsonObject
        }
    }
}
