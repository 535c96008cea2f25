/*
 * Provides the app's loading visuals in brand colours: a spinner, a determinate bar and a brush
 * for placeholders. Each reads MerchantTheme, so it must run inside the theme's composition. The
 * shimmer brush reads its animated value during composition, so the composable that calls it
 * recomposes on every frame while the shimmer runs.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultTrackHeight

/**
 * Indeterminate spinner in the brand green.
 */
@Composable
fun MerchantCircularProgress(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 4.dp,
) {
    // The indicator animates by itself; only colour and stroke width are set here, and its size
    // comes from the caller's modifier.
    CircularProgressIndicator(
        modifier = modifier,
        color = MerchantTheme.colors.green439,
        strokeWidth = strokeWidth,
    )
}

/**
 * Determinate bar, progress from 0 to 1, green on a light grey track of defaultTrackHeight.
 */
@Composable
fun MerchantLinearProgress(
    modifier: Modifier = Modifier,
    progress: Float,
) {
    // The lambda form lets the indicator read progress when it draws. The track height is chained
    // after the caller's modifier.
    LinearProgressIndicator(
        progress = { progress },
        modifier = modifier.height(defaultTrackHeight),
        color = MerchantTheme.colors.green439,
        trackColor = MerchantTheme.colors.lightCCC,
    )
}

/**
 * Brush for loading placeholders: a light grey gradient that sweeps back and forth up to
 * targetValue px; with showShimmer false it is transparent.
 */
@Composable
fun shimmer(showShimmer: Boolean = true, targetValue: Float = 1000f): Brush {
    // The branch decides whether any animation is created. Turning showShimmer off drops the
    // remembered transition, so it starts again from 0 when the shimmer comes back.
    return if (showShimmer) {
        // Stops go from stronger to fainter and back to stronger, which leaves a lighter band in
        // the middle of the gradient.
        val shimmerColors = listOf(
            Color.LightGray.copy(alpha = 0.6f),
            Color.LightGray.copy(alpha = 0.2f),
            Color.LightGray.copy(alpha = 0.6f),
        )
        val transition = rememberInfiniteTransition(label = "shimmer")
        // Reverse mode sweeps the value from 0 to targetValue over 800 ms, then back over another
        // 800 ms, so one full cycle takes 1600 ms.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(800),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "shimmer",
        )
        // The gradient runs diagonally from the top-left origin to (v, v). As v grows, the band
        // stretches across more of the shape.
        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset.Zero,
            end = Offset(x = translateAnimation.value, y = translateAnimation.value),
        )
    } else {
        // Transparent stops on a zero-length line draw nothing, so callers can apply the brush
        // whether or not loading is shown.
        Brush.linearGradient(
            colors = listOf(Color.Transparent, Color.Transparent),
            start = Offset.Zero,
            end = Offset.Zero,
        )
    }
}
