/*
 * Builds the screenshot validation for a view from two rules that share one MaskingValidator and
 * one OcclusionHandler. One rule checks the view itself; the other checks each of its View
 * ancestors.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.screenshot

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.rules.ScreenshotParentViewRule
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.rules.ScreenshotViewRule

/**
 * Both rules go in the first list and the second list is empty; CompoundValidation decides how the
 * lists are combined.
 */
internal class ScreenshotValidator(
    maskingValidator: MaskingValidator,
    occlusionHandler: OcclusionHandler,
) :
    CompoundValidation<View>(
        listOf(
            ScreenshotViewRule(
                maskingValidator,
                occlusionHandler,
            ),
            ScreenshotParentViewRule(
                maskingValidator,
                occlusionHandler,
            ),
        ),
        emptyList(),
    )
