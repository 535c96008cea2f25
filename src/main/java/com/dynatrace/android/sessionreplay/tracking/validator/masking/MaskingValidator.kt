/*
 * Final masking decision: a view is masked when the configuration rules, the secured-input check
 * or the mask tag matches. With no allOf rules, one match among the three is enough.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskTagRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

internal class MaskingValidator(
    config: TrackingConfigurationHolder,
    securedViewValidator: SecuredViewValidator
) : CompoundValidation<View>(
    anyOf = listOf(
        ClientMaskingValidator(config),
        securedViewValidator,
        MaskTagRule()
    )
)
