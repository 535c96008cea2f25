/*
 * Builds Compose AnnotatedStrings that show the whole text with one substring emphasised: bold at
 * weight 700 in one helper, and bold in a given colour in the other.
 */
package com.ralnerel.merchants.helpers.features

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.ralnerel.merchants.ui.theme.MerchantTheme

/**
 * Only the first occurrence of boldText is styled; for example, fullText "Pay GHS 5 now" with
 * boldText "GHS 5" gives start 4 and end 9.
 */
@Composable
fun boldAnnotatedString(fullText: String, boldText: String): AnnotatedString {
    return buildAnnotatedString {
        append(fullText)
        addStyle(
            style = SpanStyle(fontWeight = FontWeight.W700),
            start = fullText.indexOf(boldText),
            end = fullText.indexOf(boldText) + boldText.length
        )
    }
}

/**
 * The default colour is read from MerchantTheme.colors when the function is called, and as with
 * the bold helper only the first match of accentText gets the style.
 */
@Composable
fun boldAndAccentString(fullText: String, accentText: String, color: Color = MerchantTheme.colors.green439): AnnotatedString {
    return buildAnnotatedString {
        append(fullText)
        addStyle(
            style = SpanStyle(color = color, fontWeight = FontWeight.Bold),
            start = fullText.indexOf(accentText),
            end = fullText.indexOf(accentText) + accentText.length
        )
    }
}
