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
 * Light palette: background01 stays dark000 as in the dark palette, while the other backgrounds
 * are light.
 */
private val LightColors = MerchantColors(
    brand01 = green55B,
    brand02 = green439,
    background01 = dark000,
    background02 = lightFFF,
    background03 = lightFFF,
    background04 = lightFFF,
    background05 = lightF2F,
    background06 = lightF2F,
    text01 = light9B9,
    text02 = lightCCC,
    text03 = dark000,
    text04 = dark606,
    box10LinearGradient = listOf(green439, green55B),
    box11LinearGradient = listOf(green439.copy(1.0f), green439.copy(0.3f)),
    cta01 = green439,
    statesPositive01 = green050,
    statesPositive02 = green100,
    statesInformation01 = blue050,
    statesInformation02 = blue100,
    statesWarning01 = orange050,
    statesWarning02 = orange100,
    statesFailure01 = red050,
    statesFailure02 = red100
)

/**
 * Dark palette: brand colors and the box10 gradient match the light palette, and the states colors
 * use the 900 and 500 shades.
 */
private val DarkColors = MerchantColors(
    brand01 = green55B,
    brand02 = green439,
    background01 = dark000,
    background02 = dark333,
    background03 = dark141,
    background04 = dark000,
    background05 = dark333,
    background06 = dark000,
    text01 = light9B9,
    text02 = lightCCC,
    text03 = lightFFF,
    text04 = lightCCC,
    box10LinearGradient = listOf(green439, green55B),
    box11LinearGradient = listOf(
        green439.copy(0.5f), Color.Transparent
    ),
    cta01 = lightFFF,
    statesPositive01 = green900,
    statesPositive02 = green500,
    statesInformation01 = blue900,
    statesInformation02 = blue500,
    statesWarning01 = orange900,
    statesWarning02 = orange500,
    statesFailure01 = red900,
    statesFailure02 = red500
)

/**
 * Static locals have no default; reading either one outside RalnerelMerchantTheme or
 * ProvideMerchantColors throws through error.
 */
private val LocalMerchantColors = staticCompositionLocalOf<MerchantColors> { error("No colors provided") }
val LocalReplacementTypography =
    staticCompositionLocalOf<MerchantTypography> { error("No Typography provided") }

@Composable
fun RalnerelMerchantTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Light system bar icons for the light theme, dark ones for the dark theme.
    val view = LocalView.current
    val colors =
        if (darkTheme) DarkColors else LightColors
    // Status bar icons are dark when the theme is light and light when it is dark. The cast
    // assumes the view's context is an Activity and throws otherwise.
    WindowCompat.getInsetsController(
        (view.context as Activity).window,
        view
    ).isAppearanceLightStatusBars = !darkTheme
    WindowCompat.getInsetsController(
        (view.context as Activity).window,
        view
    ).isAppearanceLightNavigationBars = !darkTheme

    // Typography and colors are provided outside MaterialTheme, so content reads them from these
    // locals rather than from MaterialTheme.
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
 * Swaps the color set for a subtree, such as forcing one palette inside a screen.
 */
@Composable
fun ProvideMerchantColors(
    colors: MerchantColors,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalMerchantColors provides colors, content = content)
}
