/*
 * Computes the crop area, in view-bitmap coordinates, for the visible part of a view, clamped to
 * the visible area and to the sizes of both bitmaps.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min

internal data class BitmapSize(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
) {
    companion object {
        fun from(
            visibleRect: Rect, viewRect: Rect, finalPartialBitmap: Bitmap, viewBitmap: Bitmap
        ): BitmapSize {
            // Example: view left 100, visible left 150 and width 300, partial bitmap 400 wide and
            // view bitmap 320 wide give x 50 and width min(300, 270) = 270.
            val x = max(visibleRect.left - viewRect.left, 0)
            val maxWidth = min(visibleRect.width(), finalPartialBitmap.width)
            val y = max(visibleRect.top - viewRect.top, 0)
            val maxHeight = min(min(visibleRect.height(), finalPartialBitmap.height), viewBitmap.height - y)
            return BitmapSize(x, y, min(maxWidth, viewBitmap.width - x), maxHeight)
        }
    }
}
