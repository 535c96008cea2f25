/*
 * Masks Compose content by drawing the already computed rectangles. The canvas is left alone when
 * the list is empty.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Canvas
import android.graphics.Rect

internal class ComposeMaskingHandler : MaskingHandler<List<Rect>>() {

    override fun mask(maskedAreas: List<Rect>, canvas: Canvas) {
        if (maskedAreas.isNotEmpty()) {
            canvas.mask(maskedAreas)
        }
    }
}
