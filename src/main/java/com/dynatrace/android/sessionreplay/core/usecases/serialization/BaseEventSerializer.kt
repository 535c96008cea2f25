/*
 * Builds the common fields of an event as JSON: the start time, an optional screenshot id and a
 * type string. SerializeEventUseCase passes this object to RichEventSerializer, which adds
 * type-specific fields to the same instance.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import org.json.JSONObject

internal class BaseEventSerializer {
    operator fun invoke(event: Event): JSONObject {
        return JSONObject()
            .put("startTime", event.startTime.time)
            .apply {
                // The key is left out when screenshotId is null, so receivers see no screenshotId
                // key rather than a null value.
                event.screenshotId?.let {
                    put("screenshotId", it)
                }
            }.put(
                "type",
                when (event.type) {
                    // This when is used as an expression with no else, so it must cover every
                    // EventType; a new constant fails to compile until it gets a string here.
                    EventType.CUSTOM -> "custom"
                    EventType.GESTURE -> "gesture"
                    EventType.INPUT_START -> "inputStart"
                    EventType.INPUT_END -> "inputEnd"
                    EventType.INPUT_CHANGE -> "inputChange"
                    EventType.LIFECYCLE -> "lifecycle"
                    EventType.NAVIGATION -> "navigation"
                    EventType.DISPLAY_VIEW -> "displayView"
                    EventType.RESOLUTION -> "resolution"
                    EventType.FRAGMENT -> "fragment"
                    EventType.ALERT_VIEW -> "alertView"
                    EventType.SCROLL -> "scroll"
                    EventType.LOAD_TABLE -> "loadTable"
                    EventType.TOUCH -> "touch"
                    // This string does not follow the constant's name, so the type strings cannot
                    // be derived from the enum names mechanically.
                    EventType.WEB_REQUEST_FINISHED -> "webLoadFinished"
                    EventType.START_SESSION -> "startSession"
                    EventType.KEYBOARD_SHOWN -> "keyboardShown"
                    EventType.KEYBOARD_HIDDEN -> "keyboardHidden"
                    EventType.SWITCH_VIEW -> "switchView"
                    EventType.NAVIGATION_DRAWER -> "navigationDrawer"
                }
            )
    }
}
