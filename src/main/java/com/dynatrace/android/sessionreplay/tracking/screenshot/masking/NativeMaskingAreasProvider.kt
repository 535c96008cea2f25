/*
 * Collects the screen rectangles to black out for a view tree. It walks the tree depth-first and
 * asks the occlusion handler for the visible frames of each view that the validator marks for
 * masking.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class NativeMaskingAreasProvider(
    private val maskingValidator: Validation<in View>,
    private val occlusionHandler: OcclusionHandler
) {

    fun getMaskedAreas(view: View): List<Rect> {
        val maskedAreas = mutableListOf<Rect>()

        // A view that is marked is taken whole, and its children are not visited. If it is not
        // VISIBLE it adds nothing. Unmarked ViewGroups are searched child by child.
        if (!maskingValidator.validate(view)) {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    maskedAreas.addAll(getMaskedAreas(child))
                }
            }
        } else if (view.visibility == View.VISIBLE) {
            maskedAreas.addAll(occlusionHandler.getVisibleFrames(view).rectangles)
        }

        return maskedAreas
    }
}
