/*
 * Draws a mobile number input: a bordered box around a text field with label, placeholder and an
 * optional dial-code prefix, plus an error banner below it. The caller shares state through
 * MutableState holders: it reads the typed number from textFieldValue and sets errorValue to raise
 * a message, while every edit goes through MobileNumberInputHandler, which writes back into those
 * same holders. A local focus flag, updated by the TextField's focus callback, picks the border
 * color, label color and label size on each recomposition.
 */
package com.ralnerel.merchants.ui.components.fields

import app.ui.compose.MobileNumberInputHandler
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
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

/**
 * textFieldValue and errorValue are read here and also written by the input handler, so a caller
 * that passes its own holders sees each accepted edit and cleared error in them.
 */
@Composable
fun MerchantMobileNumber(
    modifier: Modifier = Modifier,
    textFieldValue: MutableState<String> = remember { mutableStateOf("") },
    textLabelResourceId: Int = R.string.app_name,
    hintTextResourceId: Int = R.string.enter_wallet_number,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text
    ),
    errorValue: MutableState<Pair<Boolean, String>> = mutableStateOf(
        Pair(
            first = false,
            second = ""
        )
    ),
    focusState: MutableState<Boolean> = mutableStateOf(false),
    isEnabled: Boolean = true,
    maxLength: Int = -1,
    showDialCode: Boolean = true
) {
    // Local focus, separate from focusState: this drives the colors and label size, while
    // focusState is the caller's flag that each edit sets back to false.
    val isFieldFocused = remember { mutableStateOf(false) }
    // Declared without a value and assigned once in each branch below, so both are definitely set
    // before use.
    val fieldsBorderColor: Color
    val textColor: Color

    // Focus wins over an error: a focused field with an error still gets the green439 border, and
    // the red500 border shows only once focus leaves.
    if (isFieldFocused.value) {
        fieldsBorderColor = green439
        textColor = MerchantTheme.colors.dark000lightFFF
    } else {
        fieldsBorderColor =
            if (errorValue.value.first) red500 else MerchantTheme.colors.light9B9
        textColor = MerchantTheme.colors.light9B9
    }

    Column(
        verticalArrangement = Arrangement.Top,
    ) {

        // The caller's modifier is applied to this outer Box, not to the TextField, so any size or
        // padding it passes frames the whole bordered field. The border is drawn before the clip,
        // which keeps the TextField's background inside the rounded shapes.small outline.
        Box(
            modifier = modifier
                .height(fieldHeight)
                .fillMaxWidth()
                .border(defaultBorderSize, fieldsBorderColor, shapes.small)
                .clip(shapes.small)
        ) {
            // Only the selection highlight and handles inside this TextField use
            // customTextSelectionColors; the rest of the screen keeps the ambient colors.
            CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                // Of the passed keyboardOptions only keyboardType is used; autocorrect is always
                // off and the IME action is always Next.
                TextField(
                    value = textFieldValue.value,
                    // Typing clears focusState and a shown error; text longer than maxLength (when
                    // above 0) or not matching the mobile number pattern is dropped.
                    onValueChange = MobileNumberInputHandler(maxLength, focusState, errorValue, textFieldValue),
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // hasFocus is also true when a child of the field holds focus, so the
                            // colors stay in their focused state in that case too.
                            isFieldFocused.value = it.hasFocus
                        },
                    enabled = isEnabled,
                    textStyle = MerchantTheme.typography.fourteen400,
                    label = {
                        // Label shrinks once the field is focused or holds text
                        val fontSize =
                            if (isFieldFocused.value) {
                                // For example, a focused field with text "0241" gets eleven400.
                                MerchantTheme.typography.eleven400
                            } else if (textFieldValue.value.isBlank()) {
                                // Only an unfocused, blank field shows the full-size fourteen400
                                // label, so the label sits where the text would go.
                                MerchantTheme.typography.fourteen400
                            } else {
                                // Unfocused but holding text, such as "0241", keeps the small
                                // label so it does not overlap the number.
                                MerchantTheme.typography.eleven400
                            }
                        MerchantText(
                            text = textLabelResourceId,
                            color = if (textFieldValue.value.isBlank()) textColor else MerchantTheme.colors.dark000lightFFF,
                            style = fontSize
                        )
                    },
                    placeholder = {
                        MerchantText(
                            text = hintTextResourceId,
                            color = MerchantTheme.colors.light9B9,
                            style = MerchantTheme.typography.fourteen400
                        )
                    },
                    // The flag and "+233" prefix show only when showDialCode is true.
                    leadingIcon = if (showDialCode) { { MobileNumberPrefix() } } else null,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = keyboardOptions.keyboardType,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    colors = merchantTextFieldColors(),
                )
            }
        }
        // The banner depends only on the Boolean, not on focus, so it stays visible while the user
        // is typing until the handler clears it.
        if (errorValue.value.first) {
            // The second padding comes after the border, so padding8 spaces the icon and text
            // inside the half-transparent red500 fill, while padding4 above separates the banner
            // from the field.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding4)
                    .background(red500.copy(alpha = 0.5f), shapes.small)
                    .border(defaultBorderSize, red500, shapes.small)
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The empty onClick makes the icon do nothing when tapped.
                MerchantVector(
                    modifier = Modifier.size(14.dp),
                    imageVector = Icons.Outlined.ErrorOutline,
                    tint = lightFFF,
                    onClick = {},
                )
                // The message text is the String half of errorValue, drawn in lightFFF to stand
                // out on the red fill.
                MerchantText(
                    modifier = Modifier.padding(
                        start = padding4
                    ),
                    text = errorValue.value.second,
                    color = lightFFF,
                    style = MerchantTheme.typography.eleven700Italic,
                )
            }
        }
    }
}
