/*
 * Wraps the Material 3 horizontal and vertical dividers with app default colors and thicknesses,
 * and passes the caller's modifier, thickness and color straight through.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.lightCCC
import com.ralnerel.merchants.ui.theme.MerchantTheme

@Composable
fun MerchantHorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = lightCCC,
    thickness: Dp = 1.dp,
) {
    HorizontalDivider(
        modifier = modifier,
        thickness = thickness,
        color = color,
    )
}

/**
 * This default color is read from MerchantTheme.colors during composition, while the horizontal
 * default uses the fixed lightCCC value.
 */
@Composable
fun MerchantVerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = MerchantTheme.colors.light9B9,
    thickness: Dp = 3.dp,
) {
    // fillMaxHeight is chained after the caller's modifier, so the line stretches to whatever
    // height the parent allows.
    VerticalDivider(
        modifier = modifier.fillMaxHeight(),
        thickness = thickness,
        color = color,
    )
}
