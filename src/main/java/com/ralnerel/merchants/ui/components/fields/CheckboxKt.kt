/*
 * Draws a checkbox with a text label beside it. Tapping either the box or the label flips the same
 * Boolean state. The label responds to taps without showing a ripple. The minimum touch-target
 * enforcement is switched off for both, so the box sits close to its label.
 */
@file:JvmName("CheckboxKt")

package com.ralnerel.merchants.ui.components.fields

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.lightFFF

/**
 * The default state is created fresh on every recomposition because it is not remembered, so
 * callers should pass their own state or the toggle is lost.
 */
// Named without the colour-parameter suffix, so Java callers reach it as CheckboxKt.MerchantCheckbox.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@JvmName("MerchantCheckbox")
fun MerchantCheckbox(modifier: Modifier = Modifier, 
state: MutableState<Boolean> = mutableStateOf(false),
textRes: Int,
textColor: Color = lightFFF,
checkboxColor: Color = lightFFF,
source: MutableInteractionSource = MutableInteractionSource()) {

	// Centres the box and the label vertically so the text lines up with the box.
	Row(
		modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
	) {

		// Turning enforcement off removes the extra padding Material3 adds around the checkbox to
		// meet the minimum touch size; it applies only to this subtree.
		CompositionLocalProvider(
			LocalMinimumInteractiveComponentEnforcement provides false
		) {

			// Inverts the current value rather than using the callback's argument, so the box and
			// the label behave alike: false becomes true, and true becomes false.
			Checkbox(checked = state.value, onCheckedChange = { state.value=!state.value }, colors = merchantCheckboxColours(
				checkboxColor
			))

			// With indication set to null, tapping the label shows no ripple; the supplied source
			// lets a caller watch presses on the label.
			MerchantText(modifier = Modifier
				.padding(start = defaultPadding)
				.clickable(
					interactionSource = source, indication = null
				) { state.value = !state.value }, text = textRes, color = textColor)
					}
	}
}
