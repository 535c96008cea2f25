/*
 * Builds the app's shared text scale. It has one font family made of a regular and a bold
 * resource, and a MerchantTypography value holding thirteen named TextStyles from 11sp to 40sp.
 * Every style sets size, weight, font style, line height and the same family, so none of these
 * fields falls back to a TextStyle default. Weights are only W400 or W700, matching the two fonts
 * registered in family. The one italic style gets its slant from those upright faces.
 */
package com.ralnerel.merchants.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import res.R

/**
 * Compose picks the registered font whose weight is nearest the requested one. W400 styles draw
 * the regular resource and W700 styles draw the bold one. A weight such as W500 would also resolve
 * to one of these two rather than to a true medium face.
 */
private val family = FontFamily(
    Font(R.font.inter_regular, FontWeight.W400),
    Font(R.font.inter_bold, FontWeight.W700)
)

/**
 * Line height runs roughly 1.15 to 1.3 times font size, for example 16sp text on 19sp lines and
 * 40sp on 47sp; fourteen400 and fourteen700 are the tightest at 14sp on 16sp.
 */
val merchantTypography = MerchantTypography(
    eleven400 = TextStyle(
        fontSize = 11.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 14.sp
    ),
    eleven700Italic = TextStyle(
        fontSize = 11.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Italic, fontFamily = family, lineHeight = 14.sp
    ),
    twelve400 = TextStyle(
        fontSize = 12.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 16.sp
    ),
    twelve700 = TextStyle(
        fontSize = 12.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 16.sp
    ),
    fourteen400 = TextStyle(
        fontSize = 14.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 16.sp
    ),
    fourteen700 = TextStyle(
        fontSize = 14.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 16.sp
    ),
    sixteen400 = TextStyle(
        fontSize = 16.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 19.sp
    ),
    sixteen700 = TextStyle(
        fontSize = 16.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 19.sp
    ),
    seventeen400 = TextStyle(
        fontSize = 17.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 21.sp
    ),
    twenty400 = TextStyle(
        fontSize = 20.sp, fontWeight = FontWeight.W400,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 23.sp
    ),
    twenty700 = TextStyle(
        fontSize = 20.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 23.sp
    ),
    twentyFour700 = TextStyle(
        fontSize = 24.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 29.sp
    ),
    fourty700 = TextStyle(
        fontSize = 40.sp, fontWeight = FontWeight.W700,
        fontStyle = FontStyle.Normal, fontFamily = family, lineHeight = 47.sp
    )
)
