/*
 * Applies the single-view checks to the ancestors of a view by calling the inherited isRecordable
 * on each parent, while leaving the subject itself unchecked.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.screenshot.rules

import android.view.View
import android.view.ViewParent
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

/**
 * Walks up the view hierarchy and fails if any of the parent views isn't recordable
 *
 */
internal class ScreenshotParentViewRule(
    maskingValidator: MaskingValidator,
    occlusionHandler: OcclusionHandler,
) : ScreenshotViewRule(maskingValidator, occlusionHandler) {
    override fun validate(subject: View): Boolean {
        var parent: ViewParent? = subject.parent
        while (parent != null) {
            if (parent is View) {
                if (isRecordable(parent)) {
                    parent = parent.getParent()
                } else {
                    // The first failing ancestor stops the walk; for example, a parent layout with
                    // alpha 0 fails the subject.
                    return false
                }
            } else {
                // A parent that is not a View ends the walk as a pass, and nothing above it is
                // checked.
                return true
            }
        }
        // Reached when subject has no parent, so a detached view passes.
        return true
    }
}
