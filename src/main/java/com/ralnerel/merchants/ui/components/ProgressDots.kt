/*
 * Draws a centred row of count small circles and marks one of them green as the current step.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.MerchantTheme

@Composable
fun ProgressDots(activeIndex: Int, count: Int, modifier: Modifier = Modifier) {
    Row( modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top){
		// A count of zero or less draws no dots.
		for (i in 0 until count) {
			// activeIndex is one-based. With activeIndex 2 and count 4, only the dot at i = 1 is
			// green. An activeIndex of 0 or greater than count leaves every dot grey.
			val color = if (i == activeIndex - 1) MerchantTheme.colors.green439 else MerchantTheme.colors.lightCCC
			// Padding comes before size, so each 12 dp circle sits in a 16 dp slot.
			Box(
				Modifier
					.padding(2.dp)
					.clip(CircleShape)
					.background(color)
					.size(12.dp)
			)
		}
    }

}
