/*
 * Passes when the view is an instance of any configured class, so listing a base class also covers
 * its subclasses. An empty list never matches.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskMaskedViewRule(private val configHolder: TrackingConfigurationHolder) :
    Validation<View> {
    override fun validate(subject: View): Boolean =
        configHolder.nativeMaskingConfigurationProvider.maskedViews.any { it.isInstance(subject) }
}
