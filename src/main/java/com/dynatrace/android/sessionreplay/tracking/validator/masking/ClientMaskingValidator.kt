/*
 * Masks a view by configuration: its id must not appear in nonMaskedIds, and then its class must
 * match a maskedViews entry or its id must be in maskedIds. A non-masked id therefore overrides
 * both positive rules.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskMaskedIdRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskMaskedViewRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskNotNonMaskedIdRule

internal class ClientMaskingValidator(
    config: TrackingConfigurationHolder
) : CompoundValidation<View>(
    allOf = listOf(
        MaskNotNonMaskedIdRule(config)
    ),
    anyOf = listOf(
        MaskMaskedViewRule(config),
        MaskMaskedIdRule(config)
    )
)
