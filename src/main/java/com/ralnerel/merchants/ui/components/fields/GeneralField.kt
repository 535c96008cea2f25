package com.ralnerel.merchants.ui.components.fields

import resources.StringResources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.fields.customTextSelectionColors
import com.ralnerel.merchants.ui.components.fields.merchantTextFieldColors
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.theme.shapes
import kotlin.Pair

/**
 * GeneralField is a customizable composable that represents a text field with various features like error handling,
 * custom leading and trailing icons, and focus handling.
 *
 * @param modifier Modifier to be applied to the field's bordered box.
 * @param textState State holding the current text value.
 * @param onValueChange Callback invoked when the text value changes.
 * @param labelRes Resource ID for the label of the text field.
 * @param hintRes Resource ID for the placeholder hint of the text field.
 * @param keyboardOptions Options for configuring the keyboard type and behavior.
 * @param errorState Pair containing the error state and message.
 * @param leadingState State indicating whether the text field is shown in an error state.
 * @param enabled Whether the text field is enabled.
 * @param readOnly Whether the error states are cleared when the text changes.
 * @param leadingContent Optional composable for the leading content (icon or other element).
 * @param trailingContent Optional composable for the trailing content (icon or other element).
 * @param interactionSource Interaction source to track user interactions.
 *
 * This composable includes customizable error handling, label transitions, leading and trailing icon support,
 * and custom color handling based on focus and error states.
 */
@Composable
fun GeneralField(
    modifier: Modifier = Modifier,
    textState: MutableState<String> = remember { mutableStateOf("") },
    onValueChange: (String) -> Unit = {},
    labelRes: Int = StringResources.app_name,
    hintRes: Int = StringResources.enter_wallet_number,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text
    ),
    errorState: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, "")),
    leadingState: MutableState<Boolean> = mutableStateOf(false),
    enabled: Boolean = true,
    readOnly: Boolean = true,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {

    // Kept separate from interactionSource so the border and label colours follow focus without
    // collecting interactions.
    val isFocused = remember { mutableStateOf(false) }

    // Focus takes priority over error: a focused field shows the green border even when errorState
    // is set; the red border appears only when unfocused.
    val borderColor = if (isFocused.value) {
        MerchantTheme.colors.green439
    } else {
        if (errorState.value.first) {
            red500
        } else {
            MerchantTheme.colors.light9B9
        }
    }
    // Used only for a blank label; once text is present the label always takes the full-contrast
    // colour.
    val textColor = if (isFocused.value) {
        MerchantTheme.colors.dark000lightFFF
    } else {
        MerchantTheme.colors.light9B9
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied to the bordered box, not the outer Column, so sizing
        // passed in does not cover the error row.
        Box(
            modifier = modifier
                .height(fieldHeight)
                .fillMaxWidth()
                .border(
                    1.dp,
                    borderColor,
                    shapes.small
                )
                .clip(shapes.small)
        ) {
            // Selection handle and highlight colours are overridden only for this field's subtree.
            CompositionLocalProvider(
                LocalTextSelectionColors provides customTextSelectionColors,
            ) {
                // The inner field's own readOnly is fixed to false; the readOnly parameter only
                // decides whether typing clears the error and leading states.
                TextField(
                    value = textState.value,
                    onValueChange = { newValue ->
                        if (readOnly) {
                            // With readOnly true (the default), any edit resets the error flag,
                            // message and leadingState before the new text is stored and
                            // forwarded.
                            leadingState.value = false
                            errorState.value = Pair(false, "")
                        }
                        textState.value = newValue
                        onValueChange(newValue)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            isFocused.value = focusState.isFocused
                            // Gaining focus always clears both error states, so an error set while
                            // the field is focused is wiped the next time focus arrives, and the
                            // message row below disappears.
                            if (focusState.isFocused) {
                                leadingState.value = false
                                errorState.value = Pair(false, "")
                            }
                        },
                    enabled = enabled,
                    readOnly = false,
                    textStyle = MerchantTheme.typography.fourteen400,
                    label = {
                        MerchantText(
                            text = labelRes,
                            color = if (textState.value.isBlank()) {
                                textColor
                            } else {
                                MerchantTheme.colors.dark000lightFFF
                            },
                            style = if (isFocused.value) {
                                MerchantTheme.typography.eleven400
                            } else {
                                if (textState.value.isBlank())MerchantTheme.typography.fourteen400 else MerchantTheme.typography.eleven400
                            }
                        )
                    },
                    placeholder = {
                        MerchantText(
                            text = hintRes,
                            color = MerchantTheme.colors.light9B9,
                            style = MerchantTheme.typography.fourteen400
                        )
                    },
                    leadingIcon = leadingContent,
                    trailingIcon = trailingContent,
                    isError = leadingState.value,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = keyboardOptions.autoCorrect,
                        keyboardType = keyboardOptions.keyboardType,
                        imeAction = keyboardOptions.imeAction
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    colors = merchantTextFieldColors(),
                )
            }
        }

        // The message row is driven by errorState alone; leadingState only feeds the TextField's
        // isError and never shows this row.
        if (errorState.value.first) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding4)
                    .background(
                        color = red500.copy(0.5f),
                        shape = shapes.small
                    )
                    .border(
                        defaultBorderSize,
                        color = red500,
                        shape = shapes.small
                    )
                    .padding(padding8),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A no-op click handler keeps the icon purely decorative.
                MerchantVector(
                    Modifier.size(14.dp),
                    Icons.Outlined.ErrorOutline,
                    tint = lightFFF,
                    onClick = {},
                )
                // The message string is shown as given; an empty message with the flag set still
                // shows the icon and red row.
                MerchantText(
                    text = errorState.value.second,
                    modifier = Modifier.padding(start = padding4),
                    color = lightFFF,
                    style = MerchantTheme.typography.eleven700Italic
                )
            }
        }
    }
}
