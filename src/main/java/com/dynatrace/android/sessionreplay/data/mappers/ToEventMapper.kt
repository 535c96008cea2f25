/*
 * Rebuilds one Event from the event row the cursor currently points at. map reads the type column,
 * turns it into an EventType with valueOf, and takes a branch. Each branch reads the shared _id
 * and start_time columns through the small read helpers, plus the columns its kind uses, and
 * builds that Event subclass. After the branch, the five view_ columns are read once for every
 * kind and attached as UIMetadata only when all of them are present. The caller positions the
 * cursor; map never moves it, and a column the query did not select makes getColumnIndexOrThrow
 * throw.
 */
package com.dynatrace.android.sessionreplay.data.mappers

import android.database.Cursor
import com.dynatrace.android.sessionreplay.model.AlertViewAction
import com.dynatrace.android.sessionreplay.model.AlertViewEvent
import com.dynatrace.android.sessionreplay.model.CompoundButtonAction
import com.dynatrace.android.sessionreplay.model.CompoundButtonEvent
import com.dynatrace.android.sessionreplay.model.CustomEvent
import com.dynatrace.android.sessionreplay.model.DisplayViewEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.GenericEvent
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.InputEndEvent
import com.dynatrace.android.sessionreplay.model.InputKeystrokeEvent
import com.dynatrace.android.sessionreplay.model.InputStartEvent
import com.dynatrace.android.sessionreplay.model.KeyboardHiddenEvent
import com.dynatrace.android.sessionreplay.model.KeyboardPosition
import com.dynatrace.android.sessionreplay.model.KeyboardShownEvent
import com.dynatrace.android.sessionreplay.model.LifecycleAction
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.NavigationDrawerAction
import com.dynatrace.android.sessionreplay.model.NavigationDrawerEvent
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.NavigationType
import com.dynatrace.android.sessionreplay.model.ResolutionEvent
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.TableReloadEvent
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.UIMetadata
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent
import java.util.Date

/**
 * Maps a cursor with rows from the event table into an [Event].
 */
internal class ToEventMapper : Mapper<Cursor, Event> {

    /**
     * Returns the event's _id text, which every branch passes on as the event id.
     */
    private fun readId(cursor: Cursor): String {
        val idIndex = cursor.getColumnIndexOrThrow("_id")
        return cursor.getString(idIndex)
    }

    /**
     * Returns the name column; used by the custom, input start, input end and fragment branches.
     */
    private fun readName(cursor: Cursor): String {
        val nameIndex = cursor.getColumnIndexOrThrow("name")
        return cursor.getString(nameIndex)
    }

    /**
     * The stored long goes straight into Date(long), which reads it as milliseconds since the
     * epoch. For example, 1000 gives a Date one second after the epoch.
     */
    private fun readStartTime(cursor: Cursor): Date {
        val startTimeIndex = cursor.getColumnIndexOrThrow("start_time")
        val startTime = cursor.getLong(startTimeIndex)
        return Date(startTime)
    }

    @Suppress("LongMethod", "ComplexMethod", "CyclomaticComplexMethod")
    override fun map(source: Cursor): Event {
        // The type column decides the branch. It must hold the exact name of an EventType
        // constant.
        val typeIndex = source.getColumnIndexOrThrow("type")
        val eventType: String = source.getString(typeIndex)

        // Enum valueOf throws IllegalArgumentException for a name that matches no constant.
        // Because the when is used as an expression over the enum, every EventType constant must
        // have a branch here, or the file does not compile.
        val event = when (EventType.valueOf(eventType)) {
            // A custom event carries a name, and it also carries a screenshot id and size.
            EventType.CUSTOM -> {
                val name = readName(source)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                // screenshot_id is read as nullable, since rows may be stored without a
                // screenshot.
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                // This value is passed on as screenshotSize.
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                CustomEvent(
                    name = name,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Gestures keep only their id and time; no screenshot or other columns are read for
            // them.
            EventType.GESTURE -> {
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)

                GestureEvent(
                    id = reportId,
                    startTime = startTime
                )
            }

            // Input start reads the field, value, name and modification columns as non-null
            // Strings, so rows of this kind are expected to have them filled.
            EventType.INPUT_START -> {
                val fieldIndex = source.getColumnIndexOrThrow("input_field")
                val field: String = source.getString(fieldIndex)
                val valueIndex = source.getColumnIndexOrThrow("input_value")
                val value: String = source.getString(valueIndex)
                val name = readName(source)
                val modificationIndex = source.getColumnIndexOrThrow("input_modification")
                val modification: String = source.getString(modificationIndex)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                InputStartEvent(
                    field = field,
                    value = value,
                    name = name,
                    modificationId = modification,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Input end reads the same columns as input start and adds duration. The duration is
            // read with getLong from the INTEGER duration column.
            EventType.INPUT_END -> {
                val fieldIndex = source.getColumnIndexOrThrow("input_field")
                val field: String = source.getString(fieldIndex)
                val valueIndex = source.getColumnIndexOrThrow("input_value")
                val value: String = source.getString(valueIndex)
                val durationIndex = source.getColumnIndexOrThrow("duration")
                val duration: Long = source.getLong(durationIndex)
                val name = readName(source)
                val modificationIndex = source.getColumnIndexOrThrow("input_modification")
                val modification: String = source.getString(modificationIndex)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                InputEndEvent(
                    field = field,
                    value = value,
                    duration = duration,
                    name = name,
                    modificationId = modification,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // A keystroke has no field or name. Its input_value becomes keystrokeValue, and its
            // input_modification becomes modificationId, which is the same column the start and
            // end events use.
            EventType.INPUT_CHANGE -> {
                val valueIndex = source.getColumnIndexOrThrow("input_value")
                val value: String = source.getString(valueIndex)
                val modificationIndex = source.getColumnIndexOrThrow("input_modification")
                val modification: String = source.getString(modificationIndex)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                InputKeystrokeEvent(
                    keystrokeValue = value,
                    modificationId = modification,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // event_subtype holds the name of a LifecycleAction constant. Enum valueOf throws for
            // a name that matches no constant.
            EventType.LIFECYCLE -> {
                val eventSubTypeIndex = source.getColumnIndexOrThrow("event_subtype")
                val eventSubTypeString = source.getString(eventSubTypeIndex)
                val action = LifecycleAction.valueOf(eventSubTypeString)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                LifecycleEvent(
                    action = action,
                    id = reportId,
                    startTime = startTime
                )
            }

            // For navigation events, event_subtype holds a NavigationType name instead. No
            // screenshot columns are read for this kind.
            EventType.NAVIGATION -> {
                val eventSubTypeIndex = source.getColumnIndexOrThrow("event_subtype")
                val eventSubTypeString: String = source.getString(eventSubTypeIndex)
                val type = NavigationType.valueOf(eventSubTypeString)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                NavigationEvent(
                    navType = type,
                    id = reportId,
                    startTime = startTime
                )
            }

            // A display view needs only the shared columns and the screenshot pair.
            EventType.DISPLAY_VIEW -> {
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                DisplayViewEvent(
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Resolution events read orientation, height and width as stored ints. These are the
            // event's own height and width columns, not the view_ columns read after the when.
            EventType.RESOLUTION -> {
                val orientationIndex = source.getColumnIndexOrThrow("orientation")
                val orientation = source.getInt(orientationIndex)

                val heightIndex = source.getColumnIndexOrThrow("height")
                val height = source.getInt(heightIndex)

                val widthIndex = source.getColumnIndexOrThrow("width")
                val width = source.getInt(widthIndex)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                ResolutionEvent(
                    orientation = orientation,
                    height = height,
                    width = width,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // The name column is passed on as fragmentName.
            EventType.FRAGMENT -> {
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)
                val name = readName(source)

                FragmentEvent(
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize,
                    fragmentName = name
                )
            }

            // For alert views, event_subtype must hold an AlertViewAction constant name.
            EventType.ALERT_VIEW -> {
                val eventSubTypeIndex = source.getColumnIndexOrThrow("event_subtype")
                val eventSubTypeString: String = source.getString(eventSubTypeIndex)
                val action = AlertViewAction.valueOf(eventSubTypeString)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)
                AlertViewEvent(
                    action = action,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Scroll events read x and y from the same columns that touch events use, and they
            // also read the screenshot pair.
            EventType.SCROLL -> {
                val xIndex = source.getColumnIndexOrThrow("x")
                val x = source.getInt(xIndex)
                val yIndex = source.getColumnIndexOrThrow("y")
                val y = source.getInt(yIndex)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                ScrollEvent(
                    x = x,
                    y = y,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // A table reload carries only the shared fields and the screenshot pair.
            EventType.LOAD_TABLE -> {
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                TableReloadEvent(
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Touch events read position, duration, system_time and rage_tap, but no screenshot
            // columns.
            EventType.TOUCH -> {
                val xIndex = source.getColumnIndexOrThrow("x")
                val x = source.getInt(xIndex)
                val yIndex = source.getColumnIndexOrThrow("y")
                val y = source.getInt(yIndex)
                val durationIndex = source.getColumnIndexOrThrow("duration")
                val duration: Long = source.getLong(durationIndex)
                val systemTimeIndex = source.getColumnIndexOrThrow("system_time")
                val systemTime: Long = source.getLong(systemTimeIndex)
                val rageTapIndex = source.getColumnIndexOrThrow("rage_tap")
                // rage_tap is kept as an int here and turned into a boolean after the event is
                // built.
                val rageTapInt = source.getInt(rageTapIndex)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                TouchEvent(
                    duration = duration,
                    x = x,
                    y = y,
                    systemTime = systemTime,
                    id = reportId,
                    startTime = startTime
                ).apply {
                    // isRageTap is set on the built object, since the constructor takes no value
                    // for it. Only a stored 1 makes it true; any other value makes it false.
                    isRageTap = rageTapInt == 1
                }
            }

            // The url column is read as a non-null String for this kind.
            EventType.WEB_REQUEST_FINISHED -> {
                val urlIndex = source.getColumnIndexOrThrow("url")
                val url: String = source.getString(urlIndex)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                WebViewLoadEvent(
                    url = url,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Generic events share GenericEvent, so the concrete type is kept by reading the type
            // column again.
            EventType.START_SESSION -> {
                // This branch runs only when the type column names START_SESSION, so the read here
                // gives that same constant.
                val typeIndex = source.getColumnIndexOrThrow("type")
                val typeString = source.getString(typeIndex)
                val type = EventType.valueOf(typeString)
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                GenericEvent(
                    eventType = type,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // Keyboard hidden carries no keyboard geometry, only the shared fields and the
            // screenshot pair.
            EventType.KEYBOARD_HIDDEN -> {
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                KeyboardHiddenEvent(
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // The four keyboard columns are only read for this kind.
            EventType.KEYBOARD_SHOWN -> {
                val keyboardXIndex = source.getColumnIndexOrThrow("keyboard_position_x")
                val keyboardX = source.getInt(keyboardXIndex)
                val keyboardYIndex = source.getColumnIndexOrThrow("keyboard_position_y")
                val keyboardY = source.getInt(keyboardYIndex)
                val keyboardWidthIndex = source.getColumnIndexOrThrow("keyboard_width")
                val keyboardWidth = source.getInt(keyboardWidthIndex)
                val keyboardHeightIndex = source.getColumnIndexOrThrow("keyboard_height")
                val keyboardHeight = source.getInt(keyboardHeightIndex)
                // The KeyboardPosition arguments are positional: x, y, width, height. For example,
                // stored values 0, 1200, 1080 and 700 give a keyboard at (0,1200) that is 1080
                // wide and 700 high.
                val keyboardPosition = KeyboardPosition(
                    keyboardX,
                    keyboardY,
                    keyboardWidth,
                    keyboardHeight
                )
                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)

                KeyboardShownEvent(
                    keyboardPosition = keyboardPosition,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // For this kind, event_subtype must hold a CompoundButtonAction constant name.
            EventType.SWITCH_VIEW -> {
                val eventSubTypeIndex = source.getColumnIndexOrThrow("event_subtype")
                val eventSubTypeString: String = source.getString(eventSubTypeIndex)
                val action = CompoundButtonAction.valueOf(eventSubTypeString)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)
                CompoundButtonEvent(
                    action = action,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }

            // For this kind, event_subtype must hold a NavigationDrawerAction constant name. After
            // this last branch, control moves on to the view metadata step, which every kind
            // shares.
            EventType.NAVIGATION_DRAWER -> {
                val eventSubTypeIndex = source.getColumnIndexOrThrow("event_subtype")
                val eventSubTypeString: String = source.getString(eventSubTypeIndex)
                val action = NavigationDrawerAction.valueOf(eventSubTypeString)

                val reportId = readId(source)
                val startTime: Date = readStartTime(source)
                val screenshotIdIndex = source.getColumnIndexOrThrow("screenshot_id")
                val screenshotId: String? = source.getString(screenshotIdIndex)
                val screenshotSizeIndex = source.getColumnIndexOrThrow("screenshot_size")
                val screensShotSize: Long = source.getLong(screenshotSizeIndex)
                NavigationDrawerEvent(
                    action = action,
                    id = reportId,
                    startTime = startTime,
                    screenshotId = screenshotId,
                    screenshotSize = screensShotSize
                )
            }
        }

        // The five view indexes are looked up for every kind, so the query must select them even
        // for events that never set them.
        val viewHeightIndex = source.getColumnIndexOrThrow("view_height")
        val viewWidthIndex = source.getColumnIndexOrThrow("view_width")
        val viewPositionXIndex = source.getColumnIndexOrThrow("view_position_x")
        val viewPositionYIndex = source.getColumnIndexOrThrow("view_position_y")
        val viewIsMaskedIndex = source.getColumnIndexOrThrow("view_is_masked")
        // UIMetadata is built only when all five view columns hold a value. One NULL among them,
        // such as a missing view_is_masked, leaves the event without metadata.
        val uiMetadata = if (source.isNull(viewHeightIndex) ||
            source.isNull(viewWidthIndex) ||
            source.isNull(viewPositionXIndex) ||
            source.isNull(viewPositionYIndex) ||
            source.isNull(viewIsMaskedIndex)
        ) {
            null
        } else {
            // For example, height 200, width 100, positions 0 and 50, and masked 1 give
            // UIMetadata(200, 100, 0, 50, true).
            val height = source.getInt(viewHeightIndex)
            val width = source.getInt(viewWidthIndex)
            val positionX = source.getInt(viewPositionXIndex)
            val positionY = source.getInt(viewPositionYIndex)
            // Only a stored 1 marks the view as masked.
            val isMasked = source.getInt(viewIsMaskedIndex) == 1
            UIMetadata(
                height,
                width,
                positionX,
                positionY,
                isMasked
            )
        }
        // Assigning here sets uiMetadata on the event, including null when the view data was
        // incomplete.
        event.uiMetadata = uiMetadata

        // The result is the subclass the branch built.
        return event
    }
}
