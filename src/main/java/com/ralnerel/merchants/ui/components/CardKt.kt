package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.shapes

/**
 * @param modifier Modifier to be applied to the layout.
 * @param shape The desired shape of the Card. Will default to [shapes.small] if not provided.
 * @param backgroundColor The color used for the background of [MerchantCard]. Use [Color.Transparent]
 * to have no color. One can change this value using [MerchantTheme.colors].
 * @param contentColor The preferred color for content inside [MerchantCard].
 * @param border The border to draw around the [MerchantCard].
 * @param elevation The components' elevation.
 * @param content Content to be placed inside the [MerchantCard].
 */
@Composable
fun MerchantCard(
    modifier: Modifier = Modifier,
    shape: Shape = shapes.small,
    backgroundColor: Color = MerchantTheme.colors.lightFFFdark000,
    contentColor: Color = MerchantTheme.colors.dark000lightFFF,
    border: BorderStroke? = null,
    elevation: Dp = 4.dp,
    content: @Composable () -> Unit
) {
    // Thin wrapper: every argument is passed to MerchantSurface unchanged, so shape, colours,
    // border and elevation behave exactly as that surface defines them; the default elevation here
    // is 4 dp.
    MerchantSurface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        border = border,
        elevation = elevation,
        content = content
    )
}
