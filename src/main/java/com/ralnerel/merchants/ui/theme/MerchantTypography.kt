/*
 * Groups the app's thirteen TextStyle slots into one immutable value; RalnerelMerchantTheme
 * provides an instance through LocalReplacementTypography so composables read styles from the
 * composition.
 */
package com.ralnerel.merchants.ui.theme

import androidx.compose.ui.text.TextStyle

data class MerchantTypography(
    val eleven400: TextStyle,
    val eleven700Italic: TextStyle,

    val twelve400: TextStyle,
    val twelve700: TextStyle,

    val fourteen400: TextStyle,
    val fourteen700: TextStyle,

    val sixteen400: TextStyle,
    val sixteen700: TextStyle,

    val seventeen400: TextStyle,

    val twenty400: TextStyle,
    val twenty700: TextStyle,

    val twentyFour700: TextStyle,

    val fourty700: TextStyle,
)
