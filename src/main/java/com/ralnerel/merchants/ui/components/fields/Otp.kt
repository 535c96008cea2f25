/*
 * Renders a four-digit one-time-code entry. A single BasicTextField holds the text in the caller's
 * MutableState, and its decoration box, OtpField, draws four fixed-width slots and a floating hint
 * in place of a plain text line. Otp owns the focus state and picks the border and background
 * colors. OtpField reads the same value state to place each character and to mark the next empty
 * slot as the cursor. An edit longer than four characters is dropped; any other edit updates
 * value, sets touched and clears error, and optional caption lines and an error row render below
 * the box.
 */
package com.ralnerel.merchants.ui.components.fields

import app.ui.compose.CursorDrawer
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.theme.green439
import com.ralnerel.merchants.ui.theme.lightE0E
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.red500
import kotlinx.coroutines.launch

/**
 * value, error and touched are shared with the caller. The caller can read value, set error to
 * (true, message) to show the error row, and check touched to see whether the user has edited.
 * With enabled false the field takes no input and the background becomes lightE0E.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Otp(
    value: MutableState<String> = remember { mutableStateOf("") },
    error: MutableState<Pair<Boolean, String>> = mutableStateOf(false to ""),
    touched: MutableState<Boolean> = mutableStateOf(false),
    enabled: Boolean = true,
    placeholders: Array<String> = arrayOf()
) {
    // Updated by onFocusChanged below; it drives both the border color here and the cursor
    // highlight passed to OtpField.
    val isFocused = remember { mutableStateOf(false) }
    val theme = MerchantTheme
    // Focus wins over error: a focused field stays green439 even while error.value.first is true,
    // so the red border shows only after focus leaves.
    val borderColor = if (isFocused.value) green439 else if (error.value.first) red500 else theme.colors.light9B9
    val backgroundColor = if (enabled) theme.colors.lightFFFdark333 else lightE0E
    Column(
        verticalArrangement = Arrangement.Top
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = defaultPadding)
                .background(
                    color = backgroundColor,
                    shape = shapes.small
                )
                .border(
                    width = defaultBorderSize,
                    color = borderColor,
                    shape = shapes.small
                )
                .padding(vertical = padding4),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BasicTextField(
                value = value.value,
                onValueChange = { newValue ->
                    if (newValue.length <= 4) {
                        touched.value = true
                        val regEx = Patterns.onlyNumbers
                        // The whole new text is kept when the pattern finds a match anywhere in
                        // it. Otherwise value is reset to empty rather than reverted to the
                        // previous text.
                        value.value = if (regEx.find(newValue) != null)
                            newValue
                        else
                            ""
                        // Every accepted edit clears the error, so a shown message disappears as
                        // soon as the user types.
                        error.value = false to ""
                    }
                },
                modifier = Modifier
                    .onFocusChanged { focusState -> isFocused.value = focusState.isFocused },
                enabled = enabled,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                decorationBox = {
                    OtpField(
                        value,
                        isFocused.value
                    )
                }
            )
        }

        // Each string becomes its own centered item that wraps onto further lines as needed; an
        // empty array skips the row entirely.
        if (placeholders.isNotEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding4),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Top
            ) {
                for (placeholder in placeholders) {
                    MerchantText(
                        modifier = Modifier.padding(top = padding4),
                        text = placeholder,
                        color = theme.colors.dark000lightFFF,
                        style = theme.typography.fourteen400,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // error.value.second is shown only while first is true; the message is ignored otherwise.
        if (error.value.first) {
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
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MerchantVector(
                    modifier = Modifier
                        .size(14.dp),
                    imageVector = Icons.Outlined.ErrorOutline,
                    tint = lightFFF,
                    onClick = {}
                )
                MerchantText(
                    modifier = Modifier
                        .padding(start = padding4),
                    text = error.value.second,
                    color = lightFFF,
                    style = theme.typography.eleven700Italic
                )
            }
        }
    }
}

/**
 * Fills the slots by index. Characters at an index below the length fill their slot, and the slot
 * whose index equals the length is the cursor slot. For example, with value "12", slots 0 and 1
 * show "1" and "2", slot 2 is the cursor and slot 3 is empty; with "1234", no slot is the cursor.
 */
@Composable
fun OtpField(value: MutableState<String>, isFocused: Boolean) {
    val logicalDensity = LocalDensity.current
    // Converted to pixels once so CursorDrawer receives a pixel stroke width for drawing.
    val strokeWidth = with(logicalDensity) { 3.dp.toPx() }

    val theme = MerchantTheme
    val initialColor = if (isFocused) theme.colors.dark000lightFFF else theme.colors.light9B9

    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            repeat(4) {
                val character = if (it >= value.value.length) "" else value.value[it].toString()
                val isCursor = value.value.length == it
                // Only the cursor slot of a focused field gets green439; every other slot, and
                // every slot while unfocused, uses light9B9.
                val color =
                    if (isCursor && isFocused) theme.colors.green439 else theme.colors.light9B9
                // Each slot gets its own Animatable that starts at light9B9. The LaunchedEffect is
                // keyed on this instance and runs an endless one-second linear tween toward the
                // target color.
                val colorAlpha = Animatable(theme.colors.light9B9)
                LaunchedEffect(colorAlpha) {
                    launch {
                        colorAlpha.animateTo(
                            targetValue = Color(10197915),
                            animationSpec = infiniteRepeatable(
                                animation = tween(durationMillis = 1000, easing = LinearEasing)
                            )
                        )
                    }
                }

                // With 6dp on each side, each slot takes 62dp, so the four slots span 248dp and
                // neighbouring slots sit 12dp apart.
                Spacer(modifier = Modifier.width(6.dp))
                // drawBehind paints CursorDrawer's output beneath the centered text, passing it
                // the slot's color, character, focus and cursor flags and the animated color.
                MerchantText(
                    modifier = Modifier
                        .width(50.dp)
                        .drawBehind(
                            CursorDrawer(
                                strokeWidth,
                                color,
                                character,
                                isFocused,
                                isCursor,
                                colorAlpha,
                                logicalDensity
                            )
                        )
                        .padding(vertical = 16.dp),
                    text = character,
                    color = theme.colors.dark000lightFFF,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.width(6.dp))
            }
        }
        // The hint is drawn over the Box at its top-start with 16dp side padding. It reads "Enter
        // OTP" while value is blank and "OTP Code" once anything is typed.
        val hint = if (value.value.isBlank()) "Enter OTP" else "OTP Code"
        // The larger fourteen400 style is used only when the field is blank and unfocused;
        // focusing or typing shrinks the hint to eleven400, like a floating label.
        val typography =
            if (isFocused) theme.typography.eleven400 else if (value.value.isBlank()) theme.typography.fourteen400 else theme.typography.eleven400
        // The hint color follows focus only while value is blank, through initialColor; once text
        // exists it always uses dark000lightFFF.
        val textColor =
            if (value.value.isBlank()) initialColor else theme.colors.dark000lightFFF
        MerchantText(
            modifier = Modifier
                .padding(horizontal = padding16),
            text = hint,
            color = textColor,
            style = typography
        )
    }
}
