/*
 * Renders a status banner whose type selects its background and border colors from the theme
 * palette, and whose leading icon and icon color come from the type itself. A row lays out that
 * icon, a column with the title above the message, and a close button that appears only when
 * onClose is given.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.dark000
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes

/**
 * Every parameter has a default, so a bare call renders a Success banner with placeholder text and
 * no close button.
 */
@Composable
fun RalnerelMessage(
    title: String = "Success",
    message: String = "Success message here",
    type: MessageType = MessageType.Success,
    onClose: (() -> Unit)? = null,
) {
    val colorsPalette = MerchantTheme.colors
    val typographyPalette = MerchantTheme.typography

    // The when has no else branch, so adding a MessageType value stops this compiling until it is
    // given a color here and in borderColor below.
    val backgroundColor = when (type) {
        MessageType.Success -> colorsPalette.green050green900
        MessageType.Error -> colorsPalette.red050red900
        MessageType.Warning -> colorsPalette.orange050orange900
        MessageType.Info -> colorsPalette.blue050blue900
    }

    val borderColor = when (type) {
        MessageType.Success -> colorsPalette.green100green500
        MessageType.Error -> colorsPalette.red100red500
        MessageType.Warning -> colorsPalette.orange100orange500
        MessageType.Info -> colorsPalette.blue100blue500
    }

    // Modifier order matters: the first padding sits outside the background and border as an outer
    // margin (none at the bottom), while the second padding insets the content inside the border.
    Row(
        modifier = Modifier
            .padding(start = padding8, end = padding8, top = padding8)
            .background(color = backgroundColor, shape = shapes.small)
            .border(BorderStroke(defaultBorderSize, borderColor), shape = shapes.small)
            .padding(padding8)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The leading icon gets an empty click handler, so tapping it does nothing.
        MerchantVector(
            modifier = Modifier.background(
                color = type.iconColor,
                shape = shapes.extraLarge
            ).padding(padding4),
            imageVector = type.icon,
            tint = lightFFF,
            onClick = {},
        )
        // weight(1f) gives the text column all width left after the icons, which pushes the close
        // button to the row's end.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = padding8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MerchantText(
                text = title,
                color = colorsPalette.dark000lightFFF,
                style = typographyPalette.sixteen700
            )
            MerchantText(
                text = message,
                color = colorsPalette.dark000lightFFF,
                style = typographyPalette.twelve400
            )
        }
        // A null onClose leaves out the close button entirely rather than showing one that does
        // nothing.
        onClose?.let {
            MerchantVector(
                modifier = Modifier
                    .background(color = lightFFF, shape = shapes.small)
                    .padding(padding4),
                imageVector = Icons.Outlined.Close,
                tint = dark000,
                onClick = { it() },
            )
        }
    }
}
