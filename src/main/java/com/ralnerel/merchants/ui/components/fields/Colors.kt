package com.ralnerel.merchants.ui.components.fields

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.bmWhite
import com.ralnerel.merchants.ui.theme.green439
import com.ralnerel.merchants.ui.theme.lightE0E

/**
 * Built once at class load, outside any composition, so it reads the fixed green from the theme
 * colour file rather than MerchantTheme. It will not follow a theme switch made at runtime. The
 * same shared instance is returned every time.
 */
val customTextSelectionColors = TextSelectionColors(green439, green439)

/**
 * Checkbox colours: only boxColor varies per call; the checked colour comes from the theme, the
 * check mark is fixed white, and the remaining colours stay at their library defaults.
 */
@Composable
fun merchantCheckboxColours(boxColor: Color): CheckboxColors =
    CheckboxDefaults.colors(
        checkedColor = MerchantTheme.colors.green439,
        uncheckedColor = boxColor,
        checkmarkColor = bmWhite,
    )

/**
 * Text field colours for merchant forms. The container and indicator colours are taken from
 * theme-aware colours, so they follow light and dark mode; the transparent values hide the
 * focused and unfocused indicator lines.
 */
@Composable
fun merchantTextFieldColors(): TextFieldColors {
    // Read once, so every slot below comes from the same provided colours.
    val colors = MerchantTheme.colors
    // Only the named slots are set; cursor, error indicator, placeholder and the rest keep their
    // TextFieldDefaults values. disabledContainerColor is the fixed lightE0E, so disabled fields
    // look the same in light and dark mode.
    return TextFieldDefaults.colors(
        focusedTextColor = colors.dark000lightFFF,
        unfocusedTextColor = colors.dark000lightFFF,
        focusedContainerColor = colors.lightFFFdark333,
        unfocusedContainerColor = colors.lightFFFdark333,
        disabledContainerColor = lightE0E,
        errorContainerColor = colors.lightFFFdark333,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedLabelColor = colors.dark000lightFFF,
        unfocusedLabelColor = colors.light9B9,
    )
}

/**
 * Builds date picker colours by hand rather than through the library defaults, so every slot is
 * set explicitly. The argument order must match the DatePickerColors and TextFieldColors
 * constructors exactly; since each argument is a colour, a shift in position would still compile
 * but paint the wrong part.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun merchantDatePickerColors(): DatePickerColors {
    // Both constructors below are called with positional arguments only. If a library update adds,
    // removes or reorders parameters, the call may stop compiling or may quietly shift colours
    // into other slots. Compare the list against the constructor's parameters after any Material3
    // upgrade. Nothing here falls back to DatePickerDefaults, so a new slot has no value until it
    // is added here.
    val colors = MerchantTheme.colors
    // Colours for the text input mode of the date picker. Every container slot is transparent,
    // and each later group of four repeats the focused, unfocused, disabled and error order, with
    // red050red900 always used for the error state.
    val dateTextFieldColors = TextFieldColors(
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        Color.Transparent, Color.Transparent, Color.Transparent, Color.Transparent,
        colors.dark000lightFFF, colors.red050red900,
        TextSelectionColors(colors.green439, colors.lightFFFdark000),
        colors.green439, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightF2Fdark333, colors.red050red900,
    )
    // The selected day and year use green439 with a transparent disabled variant, and the nested
    // field colours created above are passed in last.
    return DatePickerColors(
        colors.lightF2Fdark000,
        colors.dark000lightFFF, colors.dark000lightFFF, colors.dark000lightFFF, colors.dark000lightFFF, colors.dark000lightFFF, colors.dark000lightFFF,
        colors.dark606lightCCC, colors.dark000lightFFF, colors.lightFFFdark333, colors.dark606lightCCC,
        colors.green439, Color.Transparent,
        colors.dark000lightFFF, colors.dark606lightCCC, colors.lightFFFdark333, colors.dark606lightCCC,
        colors.green439, Color.Transparent,
        colors.dark000lightFFF, colors.green439,
        colors.lightF2Fdark333, colors.green55B,
        colors.lightFFFdark333,
        dateTextFieldColors,
    )
}
