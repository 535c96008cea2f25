package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ralnerel.merchants.ui.theme.MerchantTheme

/**
 * Text in the theme's type and colour: fourteen400 in dark000lightFFF unless the caller gives a
 * style or colour.
 */
@Composable
fun MerchantText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MerchantTheme.colors.dark000lightFFF,
    style: TextStyle = MerchantTheme.typography.fourteen400,
    textAlign: TextAlign? = null,
) {
    // With textAlign null, the alignment is left to the style.
    Text(text = text, modifier = modifier, color = color, style = style, textAlign = textAlign)
}

/**
 * The same text from a string resource.
 */
@Composable
fun MerchantText(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    color: Color = MerchantTheme.colors.dark000lightFFF,
    style: TextStyle = MerchantTheme.typography.fourteen400,
    textAlign: TextAlign? = null,
) {
    // The resource is resolved during composition and then passed to the String overload.
    MerchantText(modifier, stringResource(text), color, style, textAlign)
}

/**
 * The same text with spans, e.g. a bold currency prefix.
 */
@Composable
fun MerchantText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color = MerchantTheme.colors.dark000lightFFF,
    style: TextStyle = MerchantTheme.typography.fourteen400,
    textAlign: TextAlign? = null,
) {
    // Each overload repeats the same defaults, so changing a default means changing all three.
    Text(text = text, modifier = modifier, color = color, style = style, textAlign = textAlign)
}
