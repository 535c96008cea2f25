/*
 * Builds the app's theme by choosing one of two prebuilt MerchantColors palettes from darkTheme,
 * setting the window's system bar icon appearance to match, and providing typography and colors
 * through composition locals around a MaterialTheme. Composables below read the palette from
 * LocalMerchantColors and the styles from LocalReplacementTypography.
 */
package com.ralnerel.merchants.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Light palette: dark000 stays dark000 as in the dark palette, while the other backgrounds
 * are light.
 */
private val LightColors = MerchantColors(
    green55B = green55B,
    green439 = green439,
    dark000 = dark000,
    lightFFFdark333 = lightFFF,
    lightFFFdark141 = lightFFF,
    lightFFFdark000 = lightFFF,
    lightF2Fdark333 = lightF2F,
    lightF2Fdark000 = lightF2F,
    light9B9 = light9B9,
    lightCCC = lightCCC,
    dark000lightFFF = dark000,
    dark606lightCCC = dark606,
    greenGradient = listOf(green439, green55B),
    greenMenuGradient = listOf(green439.copy(1.0f), green439.copy(0.3f)),
    green439lightFFF = green439,
    green050green900 = green050,
    green100green500 = green100,
    blue050blue900 = blue050,
    blue100blue500 = blue100,
    orange050orange900 = orange050,
    orange100orange500 = orange100,
    red050red900 = red050,
    red100red500 = red100
)

/**
 * Dark palette: the green colors and greenGradient match the light palette, and the message colors
 * use the 900 and 500 shades.
 */
private val DarkColors = MerchantColors(
    green55B = green55B,
    green439 = green439,
    dark000 = dark000,
    lightFFFdark333 = dark333,
    lightFFFdark141 = dark141,
    lightFFFdark000 = dark000,
    lightF2Fdark333 = dark333,
    lightF2Fdark000 = dark000,
    light9B9 = light9B9,
    lightCCC = lightCCC,
    dark000lightFFF = lightFFF,
    dark606lightCCC = lightCCC,
    greenGradient = listOf(green439, green55B),
    greenMenuGradient = listOf(
        green439.copy(0.5f), Color.Transparent
    ),
    green439lightFFF = lightFFF,
    green050green900 = green900,
    green100green500 = green500,
    blue050blue900 = blue900,
    blue100blue500 = blue500,
    orange050orange900 = orange900,
    orange100orange500 = orange500,
    red050red900 = red900,
    red100red500 = red500
)

/**
 * Static locals have no default; reading either one outside RalnerelMerchantTheme or
 * ProvideMerchantColors throws through error.
 */
internal val LocalMerchantColors = staticCompositionLocalOf<MerchantColors> { error("No colors provided") }
/**
 * Public, unlike LocalMerchantColors, so code outside this module can read the typography; it
 * keeps the same throw-when-missing default.
 */
val LocalReplacementTypography =
    staticCompositionLocalOf<MerchantTypography> { error("No Typography provided") }

/**
 * darkTheme defaults to the system setting, so callers can force either palette by passing it
 * explicitly.
 */
@Composable
fun RalnerelMerchantTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Light system bar icons for the light theme, dark ones for the dark theme.
    val view = LocalView.current
    // Only the palette depends on darkTheme; the typography is the same in both modes. Example:
    // darkTheme = true gives lightFFFdark333 = dark333 and green439lightFFF = lightFFF.
    val colors =
        if (darkTheme) DarkColors else LightColors
    // Casts the view's context to Activity, so the theme must be hosted directly in an Activity;
    // any other context type throws ClassCastException here. Both controller calls run on every
    // composition of this function.
    WindowCompat.getInsetsController(
        (view.context as Activity).window,
        view
    ).isAppearanceLightStatusBars = !darkTheme
    WindowCompat.getInsetsController(
        (view.context as Activity).window,
        view
    ).isAppearanceLightNavigationBars = !darkTheme

    // Typography is provided outermost and colors inside it, so content sees both; neither is
    // passed to MaterialTheme, which keeps its own default colorScheme and typography and receives
    // only shapes.
    CompositionLocalProvider(
        LocalReplacementTypography provides merchantTypography
    ) {
        ProvideMerchantColors(colors = colors) {
            MaterialTheme(
                shapes = shapes,
                content = content
            )
        }
    }
}

/**
 * A nested call overrides the palette for its own content only, since the innermost provider wins.
 */
@Composable
fun ProvideMerchantColors(
    colors: MerchantColors,
    content: @Composable () -> Unit
) {
    // Because the local is static, providing a different instance recomposes the whole content
    // rather than only the composables that read it.
    CompositionLocalProvider(LocalMerchantColors provides colors, content = content)
}
