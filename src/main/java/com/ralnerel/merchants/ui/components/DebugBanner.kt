/*
 * Draws a fixed black strip holding the white word "Debug" in weight-600 text; it takes no
 * parameters, so callers cannot restyle it.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun DebugBanner() {
    // The Column only wraps the Text, so the black area spans just the label plus 10dp on each
    // side.
    Column(
        modifier = Modifier.background(Color.Black),
    ) {
        Text(
            text = "Debug",
            modifier = Modifier.padding(horizontal = 10.dp),
            color = Color.White,
            style = TextStyle(fontWeight = FontWeight(600)),
        )
    }
}
