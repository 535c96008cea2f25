/*
 * Base type for masking a captured canvas from some input T. The shared helper paints each given
 * rectangle solid black.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

internal abstract class MaskingHandler<T> {
    abstract fun mask(value: T, canvas: Canvas)

    fun Canvas.mask(maskedAreas: List<Rect>) {
        // A new fill Paint is created on each call. The helper is a member extension, so only
        // subclasses can use it.
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        for (rect in maskedAreas) {
            drawRect(rect, paint)
        }
    }
}
