/*
 * Helpers for screenshot code. One clips a view's span along one axis to the screen. The other
 * walks from a view's context to the owning Activity and returns that Activity's window.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.app.Activity
import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import kotlin.math.max
import kotlin.math.min

/**
 * Clips the span that starts at offset with length size to 0..screenSize, and returns the clipped
 * start and length. For example, offset -20 with size 100 on a 1080 screen gives (0, 80), and
 * offset 1000 with size 200 gives (1000, 80). An offset past screenSize gives a negative length.
 */
internal fun calculateBoundsInScreen(offset: Int, size: Int, screenSize: Int): Pair<Int, Int> {
    val calculatedSize = if (offset >= 0) {
        min(size, screenSize - offset)
    } else {
        min(size + offset, screenSize)
    }
    return max(0, offset) to calculatedSize
}

internal fun View.getWindow(): Window {
    // The branch order matters because Activity is also a ContextThemeWrapper and a
    // ContextWrapper. A failed cast, a missing content view or a null window throws.
    return when (context) {
        is Activity -> {
            (context as Activity).window!!
        }
        is ContextThemeWrapper -> {
            // Wrapped contexts are resolved through the content view's context, whose baseContext
            // must be an Activity.
            val rootView = findViewById<View>(android.R.id.content)?.context
            when (rootView) {
                is androidx.appcompat.view.ContextThemeWrapper -> {
                    rootView.baseContext as Activity
                }
                is ContextThemeWrapper -> {
                    rootView.baseContext as Activity
                }
                else -> {
                    throw IllegalArgumentException(
                        "Not able to get the window for context: $context"
                    )
                }
            }.window!!
        }
        is ContextWrapper -> {
            val rootContext = findViewById<View>(android.R.id.content)?.context
            (rootContext as Activity).window!!
        }
        else -> {
            throw IllegalArgumentException("Not able to get the window for context: $context")
        }
    }
}
