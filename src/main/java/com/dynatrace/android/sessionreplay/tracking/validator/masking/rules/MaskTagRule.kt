/*
 * Passes only when the tag equals the marker string, so a null tag or a non-String tag fails.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskTagRule : Validation<View> {
    override fun validate(subject: View): Boolean =
        TAG_DTRUM_MASK == subject.tag

    companion object {
        private const val TAG_DTRUM_MASK = "data-dtrum-mask"
    }
}
