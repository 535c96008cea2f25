/*
 * Draws a single-line password field inside a bordered box, with a trailing icon that shows or
 * hides the text and a red error banner beneath it. The caller owns textState, errorState and
 * trailingState, and every edit writes all three: trailingState records whether the text is
 * non-empty, errorState is reset to (false, "") and textState takes the new text. Focus and
 * visibility are held in local remembered state. Focus chooses the border colour, label colour and
 * label size, and visibility chooses whether the text is masked. The error banner is composed only
 * while errorState's first value is true and shows its second value as the message.
 */
package com.ralnerel.merchants.ui.components.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.green439
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.theme.shapes
import resources.StringResources
import kotlin.text.isBlank

/**
 * Composable function for a password input field with additional features.
 * This function provides an enhanced password input field with customizable options such as visibility toggling
 * and error handling.
 *
 * @param modifier The [Modifier] to be applied to the field container.
 * @param textState The mutable state of [String] representing the current text entered by the user.
 * @param labelRes The resource ID of the label for the password input field.
 * @param hintRes The resource ID of the hint message displayed when the input field is empty.
 * @param keyboardOptions Options for configuring the virtual keyboard behavior.
 * @param errorState The mutable state of a [Pair] representing the error state and error message of the input field.
 * @param trailingState The mutable state of a [Boolean] updated when the text changes.
 * @param enabled Denotes whether the input field is enabled or disabled.
 */
@Composable
fun MerchantPassword(
    modifier: Modifier = Modifier,
    textState: MutableState<String> = remember { mutableStateOf("") },
    labelRes: Int = StringResources.app_name,
    hintRes: Int = StringResources.enter_password,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text
    ),
    errorState: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, "")),
    trailingState: MutableState<Boolean> = mutableStateOf(false),
    enabled: Boolean = true
) {
    // Written by the TextField's onFocusChanged callback and read for the border colour, the label
    // colour and the label text style.
    val isFocused = remember { mutableStateOf(false) }
    // Starts masked, and each tap on the trailing icon flips it; it switches both the icon shown
    // and the visualTransformation.
    val isPasswordVisible = remember { mutableStateOf(false) }
    // Applies only while the text is blank; once the text is non-blank the label colour is
    // dark000lightFFF whatever the focus.
    val labelTextColor =
        if (isFocused.value) MerchantTheme.colors.dark000lightFFF
        else MerchantTheme.colors.light9B9
    // Focus is checked before the error, so a focused field that has an error still gets a
    // green439 border. The border is red500 only when the field is unfocused and errorState.first
    // is true; otherwise it is light9B9.
    val borderColor =
        if (isFocused.value) green439
        else if (errorState.value.first) red500
        else MerchantTheme.colors.light9B9
    // Places the bordered field first and the optional error banner directly below it.
    Column(verticalArrangement = Arrangement.Top) {
        // The caller's modifier comes first, and the fixed height, full width, border and clip are
        // added after it. The clip uses the same shapes.small as the border, so the TextField's
        // own background stays inside the outline.
        Box(
            modifier = modifier
                .height(fieldHeight)
                .fillMaxWidth()
                .border(
                    width = defaultBorderSize,
                    color = borderColor,
                    shape = shapes.small
                )
                .clip(shapes.small)
        ) {
            // The custom selection handle and highlight colours apply only to the TextField inside
            // this scope.
            CompositionLocalProvider(
                LocalTextSelectionColors provides customTextSelectionColors
            ) {
                // Any edit clears the error, deleting text included, so a message stays only until
                // the next keystroke. isError is false, so errors appear only through the border
                // and the banner below. From keyboardOptions only keyboardType is used;
                // capitalization, autocorrect and the Next IME action are fixed. The label uses
                // fourteen400 only when the field is unfocused and blank, and eleven400 otherwise.
                // For example, an unfocused field holding "abc" gets eleven400, and an unfocused
                // empty field gets fourteen400.
                TextField(
                    value = textState.value,
                    onValueChange = {
                        trailingState.value = it.isNotEmpty()
                        errorState.value = Pair(false, "")
                        textState.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { isFocused.value = it.isFocused },
                    enabled = enabled,
                    readOnly = false,
                    textStyle = MerchantTheme.typography.fourteen400,
                    label = {
                        val labelTextStyle =
                            if (isFocused.value) MerchantTheme.typography.eleven400
                            else if (textState.value.isBlank()) MerchantTheme.typography.fourteen400
                            else MerchantTheme.typography.eleven400
                        MerchantText(
                            text = labelRes,
                            color = if (textState.value.isBlank()) {
                                // With blank text the colour follows focus: dark000lightFFF when
                                // focused and light9B9 when not. An unfocused empty field is
                                // therefore the only case with a grey label.
                                labelTextColor
                            } else MerchantTheme.colors.dark000lightFFF,
                            style = labelTextStyle
                        )
                    },
                    placeholder = {
                        MerchantText(
                            text = hintRes,
                            color = MerchantTheme.colors.light9B9,
                            style = MerchantTheme.typography.fourteen400
                        )
                    },
                    trailingIcon = {
                        val visibilityIcon =
                            if (isPasswordVisible.value) Icons.Filled.VisibilityOff
                            else Icons.Filled.Visibility
                        MerchantVector(
                            imageVector = visibilityIcon,
                            tint = MerchantTheme.colors.light9B9,
                            onClick = { isPasswordVisible.value = !isPasswordVisible.value }
                        )
                    },
                    isError = false,
                    visualTransformation =
                    if (isPasswordVisible.value) VisualTransformation.None
                    else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = keyboardOptions.keyboardType,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = merchantTextFieldColors()
                )
            }
        }
        // Reads the same errorState that onValueChange resets, so the banner leaves the
        // composition as soon as the user types.
        if (errorState.value.first) {
            // The modifiers apply in order: top spacing outside the banner, then a
            // half-transparent red fill and a red border, then padding8 inside the border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding4)
                    .background(
                        color = red500.copy(alpha = 0.5f),
                        shape = shapes.small
                    )
                    .border(
                        width = defaultBorderSize,
                        color = red500,
                        shape = shapes.small
                    )
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shown for decoration only; its click handler is empty, so tapping it does
                // nothing.
                MerchantVector(
                    modifier = Modifier.size(14.dp),
                    imageVector = Icons.Outlined.ErrorOutline,
                    tint = lightFFF,
                    onClick = {}
                )
                // The message comes from the second element of errorState; the start padding
                // separates it from the icon.
                MerchantText(
                    modifier = Modifier.padding(start = padding4),
                    text = errorState.value.second,
                    color = lightFFF,
                    style = MerchantTheme.typography.eleven700Italic
                )
            }
        }
    }
}
