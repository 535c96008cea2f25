/*
 * Builds the row in three passes: first the columns every event has, then the columns of its
 * subtype, then the five view columns from its UI metadata. Subtype columns are shared by meaning
 * rather than by type, so name, input_value, duration, x and y each serve several event kinds. A
 * column that a subtype doesn't write is absent from the result, while the view columns are always
 * present, as values or as explicit nulls.
 */
package com.dynatrace.android.sessionreplay.data.mappers

import android.content.ContentValues
import com.dynatrace.android.sessionreplay.model.AlertViewEvent
import com.dynatrace.android.sessionreplay.model.CompoundButtonEvent
import com.dynatrace.android.sessionreplay.model.CustomEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.InputEndEvent
import com.dynatrace.android.sessionreplay.model.InputKeystrokeEvent
import com.dynatrace.android.sessionreplay.model.InputStartEvent
import com.dynatrace.android.sessionreplay.model.KeyboardShownEvent
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.NavigationDrawerEvent
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.ResolutionEvent
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent

/**
 * Maps an [Event] into the columns of the event table; the inverse of [ToEventMapper]. The
 * visit_id column is added by the DAO. Gesture checkpoints go to their own table.
 */
internal class FromEventMapper : Mapper<Event, ContentValues> {

    @Suppress("ComplexMethod", "CyclomaticComplexMethod")
    override fun map(source: Event): ContentValues = ContentValues().apply {
        // The row key is the event's own id string, not one that the database generates.
        put("_id", source.id)
        // Stored as the enum name, e.g. TOUCH, which valueOf reads back, so renaming an EventType
        // constant makes older rows unreadable.
        put("type", source.type.name)
        // Epoch milliseconds from Date.getTime.
        put("start_time", source.startTime.time)
        // Null until a screenshot is stored for the event; ContentValues keeps the null.
        put("screenshot_id", source.screenshotId)
        put("screenshot_size", source.screenshotSize)

        // Event isn't sealed and this when is a statement, so a subclass with no branch, such as
        // DisplayViewEvent, adds no columns here.
        when (source) {
            is CustomEvent -> put("name", source.name)
            is InputStartEvent -> {
                put("input_field", source.field)
                put("input_value", source.value)
                put("name", source.name)
                // The modification id is what ties an input's start to its end.
                put("input_modification", source.modificationId)
            }
            is InputEndEvent -> {
                put("input_field", source.field)
                put("input_value", source.value)
                put("duration", source.duration)
                put("name", source.name)
                put("input_modification", source.modificationId)
            }
            is InputKeystrokeEvent -> {
                // A keystroke reuses input_value for its keystroke value and writes no name or
                // field.
                put("input_value", source.keystrokeValue)
                put("input_modification", source.modificationId)
            }
            is LifecycleEvent -> put("event_subtype", source.action.name)
            is NavigationEvent -> put("event_subtype", source.navType.name)
            is AlertViewEvent -> put("event_subtype", source.action.name)
            is CompoundButtonEvent -> put("event_subtype", source.action.name)
            is NavigationDrawerEvent -> put("event_subtype", source.action.name)
            is ResolutionEvent -> {
                put("orientation", source.orientation)
                put("height", source.height)
                put("width", source.width)
            }
            is FragmentEvent -> put("name", source.fragmentName)
            is ScrollEvent -> {
                put("x", source.x)
                put("y", source.y)
            }
            is TouchEvent -> {
                put("x", source.x)
                put("y", source.y)
                put("duration", source.duration)
                put("system_time", source.systemTime)
                // Booleans are stored as integers: a rage tap gives 1, any other touch gives 0.
                put("rage_tap", if (source.isRageTap) 1 else 0)
            }
            is WebViewLoadEvent -> put("url", source.url)
            is KeyboardShownEvent -> {
                // The keyboard's rectangle is spread over four columns.
                put("keyboard_position_x", source.keyboardPosition.x)
                put("keyboard_position_y", source.keyboardPosition.y)
                put("keyboard_width", source.keyboardPosition.width)
                put("keyboard_height", source.keyboardPosition.height)
            }
        }

        // All five view columns or none, as ToEventMapper reads them.
        val metadata = source.uiMetadata
        if (metadata == null) {
            // putNull keeps the keys present with null values instead of leaving them out.
            listOf("view_height", "view_width", "view_position_x", "view_position_y", "view_is_masked").forEach { putNull(it) }
        } else {
            put("view_height", metadata.height)
            put("view_width", metadata.width)
            put("view_position_x", metadata.positionX)
            put("view_position_y", metadata.positionY)
            put("view_is_masked", if (metadata.isMasked) 1 else 0)
        }
    }
}
