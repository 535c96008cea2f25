/*
 * Masks native views. The provider gathers the rectangles of marked views, and they are painted
 * black only if any exist.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Canvas
import android.view.View

internal class NativeMaskingHandler(
    private val maskingAreasProvider: NativeMaskingAreasProvider
) : MaskingHandler<View>() {
    override fun mask(view: View, canvas: Canvas) {
        val maskedAreas = maskingAreasProvider.getMaskedAreas(view)

        if (maskedAreas.isNotEmpty()) {
            canvas.mask(maskedAreas)
        }
    }
}
