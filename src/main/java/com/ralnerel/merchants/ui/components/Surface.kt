/*
 * Wraps the Material 3 Surface and Scaffold so screens get the theme's paired background and
 * content colours without passing them each time. Both read MerchantTheme, so they must run inside
 * the theme's composition. Callers override only what differs, such as shape, border or the bottom
 * bar.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.MerchantTheme

/**
 * A surface in the theme's background and text colours; elevation draws a shadow of that size.
 */
@Composable
fun MerchantSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MerchantTheme.colors.lightFFFdark000,
    contentColor: Color = MerchantTheme.colors.dark000lightFFF,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    // Elevation goes only to shadowElevation, so it casts a shadow and adds no tonal tint. The
    // content picks up contentColor as its default colour.
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        shadowElevation = elevation,
        border = border,
        content = content
    )
}

/**
 * Scaffold on the theme background with an optional bottom bar; content gets the bar's padding.
 */
@Composable
fun MerchantScaffold(
    modifier: Modifier = Modifier,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // No top bar is set. Content must apply the PaddingValues it receives, or it is drawn under
    // the bottom bar.
    Scaffold(
        modifier = modifier,
        bottomBar = bottomBar,
        containerColor = MerchantTheme.colors.lightFFFdark000,
        contentColor = MerchantTheme.colors.dark000lightFFF,
        content = content
    )
}
