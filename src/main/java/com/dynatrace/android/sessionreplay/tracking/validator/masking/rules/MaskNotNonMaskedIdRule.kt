/*
 * Passes unless the view's id is in nonMaskedIds. As a required rule in the client validator, a
 * listed id blocks masking by the id and class rules.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskNotNonMaskedIdRule(private val configHolder: TrackingConfigurationHolder) :
    Validation<View> {
    override fun validate(subject: View): Boolean =
        !configHolder.nativeMaskingConfigurationProvider.nonMaskedIds.contains(subject.id)
}
