/*
 * Passes when the view's id is in the configured maskedIds. A view without an id carries
 * View.NO_ID, which matches only if that value is listed.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskMaskedIdRule(private val configHolder: TrackingConfigurationHolder) :
    Validation<View> {
    override fun validate(subject: View): Boolean =
        configHolder.nativeMaskingConfigurationProvider.maskedIds.contains(subject.id)
}
