/*
 * Draws drawable or vector icons that switch to a dark variant when the shared auth store's UI
 * state reports a dark theme. Each composable collects that state itself, so a change of the flag
 * recomposes it. Each one uses the dark variant only when one is supplied and falls back to the
 * light one otherwise. The two Icon-based composables also enforce a minimum size and accept taps
 * without a ripple.
 */
@file:JvmName("IconKt")

package com.ralnerel.merchants.ui.components

import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultIconMinSize

@Composable
fun MerchantImage(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int = 0,
    @DrawableRes darkResId: Int? = null,
) {
    // Collecting the store's state here makes this image recompose whenever the theme flag flips;
    // with isDarkTheme true but darkResId null, resId is still drawn.
    val isDarkTheme = IData.authStore.uiState.collectAsState().value.isDarkTheme
    Image(
        painter = painterResource(id = if (isDarkTheme && darkResId != null) darkResId else resId),
        contentDescription = View.generateViewId().toString(),
        modifier = modifier,
    )
}

// Named without the colour-parameter suffix, so Java callers reach it as IconKt.MerchantPainter.
@Composable
@JvmName("MerchantPainter")
fun MerchantPainter(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int = 0,
    @DrawableRes darkResId: Int? = null,
    tint: Color = Color.Unspecified,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    onClick: () -> Unit = {},
) {
    val isDarkTheme = IData.authStore.uiState.collectAsState().value.isDarkTheme
    // The minimum size is applied before clickable, so the tappable area is at least
    // defaultIconMinSize in each direction even for a small drawable, and indication null means a
    // tap shows no ripple.
    Icon(
        painter = painterResource(id = if (isDarkTheme && darkResId != null) darkResId else resId),
        contentDescription = View.generateViewId().toString(),
        modifier = modifier
            .defaultMinSize(minWidth = defaultIconMinSize, minHeight = defaultIconMinSize)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            ),
        tint = tint,
    )
}

@Composable
fun MerchantVector(
    modifier: Modifier = Modifier,
    imageVector: ImageVector = Icons.Outlined.Dashboard,
    darkImageVector: ImageVector? = null,
    tint: Color = MerchantTheme.colors.green439,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    onClick: (() -> Unit)? = null
) {
    val isDarkTheme = IData.authStore.uiState.collectAsState().value.isDarkTheme
    // The fallback matches the drawable case: a light theme, or a dark theme without a
    // darkImageVector, gives imageVector.
    val vector = if (isDarkTheme && darkImageVector != null) darkImageVector else imageVector
    // clickable is attached even when onClick is null, and then a tap does nothing.
    Icon(
        imageVector = vector,
        contentDescription = vector.name,
        modifier = modifier
            .defaultMinSize(minWidth = defaultIconMinSize, minHeight = defaultIconMinSize)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick?.invoke() },
            ),
        tint = tint,
    )
}
