/*
 * Shows an error box: a MerchantCard with a translucent red fill and a solid red border, holding
 * the title above the message, both drawn in lightFFF.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8

/**
 * title is an Int passed straight to MerchantText, while message is a String, so the two
 * calls resolve to different MerchantText overloads.
 */
@Composable
fun ErrorMessage(
    modifier: Modifier = Modifier,
    title: Int,
    message: String,
) {
    // The top padding sits on the card's outer modifier, so it spaces the box from content above
    // rather than inside the border; zero elevation leaves the border as the only edge.
    MerchantCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = padding8),
        backgroundColor = red500.copy(alpha = 0.8f),
        border = BorderStroke(defaultBorderSize, red500),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(padding8),
        ) {
            MerchantText(
                text = title,
                color = lightFFF,
                style = MerchantTheme.typography.sixteen700,
            )

            // Top padding4 separates the message from the title inside the Column's padding8
            // inset.
            MerchantText(
                text = message,
                modifier = Modifier.padding(top = padding4),
                color = lightFFF,
                style = MerchantTheme.typography.fourteen400,
            )
        }
    }
}
