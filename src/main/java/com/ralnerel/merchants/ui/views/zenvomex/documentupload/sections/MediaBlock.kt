/*
 * Draws a horizontal pair of a 20 dp icon and a label, both in the theme's dark000lightFFF color,
 * and both the icon and the text call the same onClick. The text handles its own clicks through a
 * remembered interaction source with no indication, so tapping it shows no ripple. How the icon
 * responds to a click is left to MerchantVector.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8

/**
 * onClick defaults to a no-op, so the block can be shown without reacting to taps.
 */
@Composable
fun MediaBlock(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    onClick: () -> Unit = {},
) {
    // Remembered so the same source survives recomposition and is not recreated on each pass.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // padding8 is added after the caller's modifier, so it adds spacing inside whatever size or
    // background the caller set.
    Row(
        modifier = modifier
            .padding(padding8),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        MerchantVector(
            modifier = Modifier.size(20.dp),
            imageVector = icon,
            tint = MerchantTheme.colors.dark000lightFFF,
            onClick = onClick,
        )

        // Start padding separates the label from the icon, and because padding comes before
        // clickable, that gap lies outside the tap area.
        MerchantText(
            modifier = Modifier
                .padding(start = padding8)
                .clickable(
                    interactionSource = interactionSource,
                    onClick = onClick,
                    indication = null
                ),
            text = title,
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.twelve400,
        )


    }
}
