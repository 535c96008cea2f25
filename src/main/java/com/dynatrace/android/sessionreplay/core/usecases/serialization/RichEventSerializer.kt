/*
 * Adds the fields specific to each kind of event to a JSON object that already holds the common
 * fields. The object passed in is changed in place and the same instance is returned, so the
 * caller's baseJson and the result are one object. An event that matches none of the branches gets
 * nothing added and comes back unchanged.
 */
package com.dynatrace.android.sessionreplay.core.usecases.serialization

import com.dynatrace.android.sessionreplay.model.AlertViewEvent
import com.dynatrace.android.sessionreplay.model.CompoundButtonEvent
import com.dynatrace.android.sessionreplay.model.CustomEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.GestureEvent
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
import org.json.JSONArray
import org.json.JSONObject

internal class RichEventSerializer {
    @Suppress("ComplexMethod", "CyclomaticComplexMethod")
    operator fun invoke(event: Event, baseJson: JSONObject): JSONObject {
        return baseJson.apply {
            // This when is a statement with no else, so an event class without a branch passes
            // through silently; a new event class needs its own branch to carry extra data.
            when (event) {
                is TouchEvent -> {
                    put("duration", event.duration)
                    put("x", event.x)
                    put("y", event.y)
                    // belongsToRageTap is written only when true, so a missing key means the tap
                    // was not part of a rage tap.
                    if (event.isRageTap) put("belongsToRageTap", event.isRageTap)
                }
                is GestureEvent -> {
                    // Each checkpoint becomes a three-number array [x, y, elapsedTime] inside an
                    // outer array, e.g. two points give [[10,20,0],[15,25,40]]; an empty
                    // checkpoint list yields an empty array and the key is still written.
                    put(
                        "checkpoints",
                        JSONArray(
                            event.checkpoints.map { p ->
                                JSONArray(
                                    listOf(
                                        p.x,
                                        p.y,
                                        p.elapsedTime
                                    )
                                )
                            }
                        )
                    )
                }
                is ResolutionEvent -> {
                    put("orientation", event.orientation)
                    put("height", event.height)
                    put("width", event.width)
                }
                is CustomEvent -> {
                    put("name", event.name)
                }
                is WebViewLoadEvent -> put("loadedUrl", event.url)
                is ScrollEvent -> {
                    put("x", event.x)
                    put("y", event.y)
                }
                is LifecycleEvent -> {
                    // action and navType are written through their value property, so the string
                    // sent comes from that property rather than from the name.
                    put("action", event.action.value)
                }
                is InputStartEvent -> {
                    put("value", event.value)
                }
                is InputEndEvent -> {
                    put("value", event.value)
                }
                is InputKeystrokeEvent -> {
                    // Keystrokes reuse the same "value" key as input start and end events, taking
                    // it from keystrokeValue.
                    put("value", event.keystrokeValue)
                }
                is NavigationEvent -> {
                    put("navType", event.navType.value)
                }
                is FragmentEvent -> {
                    // Fragment and custom events share the "name" key, so only the event type
                    // tells them apart.
                    put("name", event.fragmentName)
                }
                is AlertViewEvent -> {
                    put("action", event.action.value)
                }
                is KeyboardShownEvent -> {
                    // keyboardFrame is a positional array [x, y, width, height]; receivers read it
                    // by index, so the order of these puts must stay fixed.
                    put(
                        "keyboardFrame",
                        JSONArray().also {
                            it.put(event.keyboardPosition.x)
                            it.put(event.keyboardPosition.y)
                            it.put(event.keyboardPosition.width)
                            it.put(event.keyboardPosition.height)
                        }
                    )
                }
                is CompoundButtonEvent -> {
                    put("action", event.action.value)
                }
                is NavigationDrawerEvent -> {
                    put("action", event.action.value)
                }
            }
        }
    }
}
