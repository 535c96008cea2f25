/*
 * Turns one event into the JSON record sent for it. BaseEventSerializer writes the common fields,
 * RichEventSerializer adds type-specific ones to that same object, and the result is wrapped with
 * the element's bounds and masking flag. Keyboard shown and hidden events are rejected before any
 * serializer runs.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SerializationError
import org.json.JSONArray
import org.json.JSONObject

internal class SerializeEventUseCase(
    private val baseEventSerializer: BaseEventSerializer,
    private val richEventSerializer: RichEventSerializer
) :
    UseCase<Event, Result<JSONObject, SerializationError>> {
    override fun start(event: Event): Result<JSONObject, SerializationError> {
        if (event.type == EventType.KEYBOARD_SHOWN || event.type == EventType.KEYBOARD_HIDDEN) {
            // Keyboard events are not serialized
            return Result.Error(SerializationError.DisabledEvent.instance)
        }
        val baseJson = baseEventSerializer(event = event)
        // richEventJson is the same object as baseJson, filled in further, so the two serializers
        // must run in this order.
        val richEventJson = richEventSerializer(event = event, baseJson = baseJson)
        val jsonObject = JSONObject()
        val coord = JSONArray()
        // Without uiMetadata the bounds become [0, 0, 0, 0] and masked falls back to false, so the
        // record always has both keys.
        coord.put(event.uiMetadata?.positionX ?: 0)
        coord.put(event.uiMetadata?.positionY ?: 0)
        coord.put(event.uiMetadata?.width ?: 0)
        coord.put(event.uiMetadata?.height ?: 0)
        jsonObject
            .put(
                "coord",
                coord
            )
            .put(
                "masked",
                event.uiMetadata?.isMasked ?: false
            )
            .put(
                "events",
                JSONArray().also {
                    // The events array holds exactly one element, this event's JSON.
                    it.put(
                        richEventJson
                    )
                }
            )
        return Result.Success(jsonObject)
    }
}
