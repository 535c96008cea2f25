/*
 * Reads a view's size and on-screen position into ViewMetadata, using its hash code as the id, and
 * tells whether the view has an id set.
 */
package com.dynatrace.android.sessionreplay.tracking.extensions

import android.view.View

import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata

internal val View.location
    get() = IntArray(2).apply { getLocationOnScreen(this) }

internal val View.metadata: ViewMetadata
    get() {
        // Read once, so both coordinates come from the same screen lookup.
        val location = location
        return ViewMetadata(
            viewId = hashCode().toString(),
            viewWidth = width,
            viewHeight = height,
            positionX = location[0],
            positionY = location[1]
        )
    }

internal fun View.hasValidId() = id != View.NO_ID
