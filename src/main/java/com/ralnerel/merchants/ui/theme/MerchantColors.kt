/*
 * Groups a set of Compose Color values and two Color lists into one data class with read-only
 * properties, so a whole palette can be passed as one value, compared by value and varied with
 * copy.
 */
package com.ralnerel.merchants.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class MerchantColors(
    val green55B: Color,
    val green439: Color,
    val dark000: Color,
    val lightFFFdark333: Color,
    val lightFFFdark141: Color,
    val lightFFFdark000: Color,
    val lightF2Fdark333: Color,
    val lightF2Fdark000: Color,
    val light9B9: Color,
    val lightCCC: Color,
    val dark000lightFFF: Color,
    val dark606lightCCC: Color,
    val greenGradient: List<Color>,
    val greenMenuGradient: List<Color>,
    val green439lightFFF: Color,
    val green050green900: Color,
    val green100green500: Color,
    val blue050blue900: Color,
    val blue100blue500: Color,
    val orange050orange900: Color,
    val orange100orange500: Color,
    val red050red900: Color,
    val red100red500: Color

) {
}
