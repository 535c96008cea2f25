/*
 * Decides whether a single view may be captured in a screenshot by combining visibility,
 * transparency, on-screen, occlusion and masking checks. Every failing check except masking is
 * logged. isRecordable is also called by ScreenshotParentViewRule for each ancestor.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.screenshot.rules

import android.view.View
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.extensions.location
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.Validation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal open class ScreenshotViewRule(
    private val maskingValidator: MaskingValidator,
    private val occlusionHandler: OcclusionHandler,
) : Validation<View> {
    override fun validate(subject: View): Boolean = isRecordable(subject)

    /**
     * A view is recordable when it is visible, not transparent, on screen,
     * not occluded and not masked.
     */
    fun isRecordable(view: View): Boolean {
        val visible = view.visibility == View.VISIBLE
        if (!visible) {
            DTLogger.tracking("Record validation: invisible for $view")
        }

        // An alpha of exactly 0 or below counts as transparent, while 0.01 still passes.
        val transparent = view.alpha <= 0
        if (transparent) {
            DTLogger.tracking("Record validation: transparent for $view")
        }

        val rootView = view.rootView
        // For example, with a root 1080 wide, a view at x = 1080 is out, and a view 200 wide at x
        // = -200 is out because x + width = 0. Any overlap with the root keeps the view in.
        val outOfScreen =
            view.location.let { (x, y) ->
                x >= rootView.width ||
                    y >= rootView.height ||
                    x + view.width <= 0 ||
                    y + view.height <= 0
            }
        if (outOfScreen) {
            DTLogger.tracking("Record validation: out of screen for $view")
        }

        // The view counts as occluded when the handler reports no visible frame for it.
        val occluded = occlusionHandler.getVisibleFrames(view).isEmpty()
        if (occluded) {
            DTLogger.tracking("Record validation: occlusion for $view")
        }

        // Every check has already run and logged by this point, so one call logs every failing
        // reason, not just the first.
        val isValid = visible && !transparent && !outOfScreen && !occluded

        // validate returning true means the view is masked, which makes it not recordable. This
        // check runs even when isValid is false and is never logged.
        val notMasked = !maskingValidator.validate(view)

        return isValid && notMasked
    }
}
