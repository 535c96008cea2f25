/*
 * Draws the app's standard filled button: a Material 3 Button styled from the theme, whose
 * centered row shows either an optional icon plus a string resource, or a small progress spinner
 * while loading. One remembered click guard is built first and shared by the button and its icon,
 * so both obey the same enabled and loading state. Container and content colors for the enabled
 * and disabled states come from the arguments and are passed to Button together with shape, border
 * and elevation.
 */
package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.dark333
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.light9B9
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes

import resources.StringResources

@Composable
fun MerchantButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = shapes.small,
    border: BorderStroke? = null,
    backgroundColor: Color = MerchantTheme.colors.green439,
    disabledContainerColor: Color = light9B9,
    textColor: Color = if (backgroundColor == MerchantTheme.colors.green439) {
        // The text color defaults to lightFFF only when the background equals the theme's
        // green439; any other background gets the theme-dependent lightFFFdark000.
        lightFFF
    } else {
        MerchantTheme.colors.lightFFFdark000
    },
    disabledContentColor: Color = dark333,
    @StringRes text: Int = StringResources.login,
    icon: Pair<ImageVector?, Color?> = Pair(null, null),
    loading: Boolean? = false,
    elevation: ButtonElevation? = ButtonDefaults.elevatedButtonElevation(
        defaultElevation = defaultElevation
    )
) {
    // Only forwards the click while the button is enabled and not loading
    val guardedClick =
        remember(enabled, loading, onClick) { { if (enabled && loading == false) onClick() } }
    // The caller's modifier comes first, and top padding and a minimum height of fieldHeight are
    // appended to it; defaultMinSize lets the content make the button taller but never shorter.
    val btnModifier = modifier
        .padding(top = padding8)
        .defaultMinSize(minHeight = fieldHeight)
    // The disabled colors apply only when enabled is false; loading does not disable the button,
    // so it keeps the enabled colors while the spinner shows.
    val btnColors = ButtonDefaults.elevatedButtonColors(
        containerColor = backgroundColor,
        disabledContainerColor = disabledContainerColor,
        contentColor = textColor,
        disabledContentColor = disabledContentColor,
    )

    // Zero contentPadding removes Material's default inner padding, so horizontal spacing comes
    // only from the padding on the icon and the text.
    Button(
        onClick = guardedClick,
        modifier = btnModifier,
        enabled = enabled,
        shape = shape,
        colors = btnColors,
        elevation = elevation,
        border = border,
        contentPadding = PaddingValues(0.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // loading is a nullable Boolean compared with false, so null takes the spinner branch
            // just as true does, and the guard blocks clicks in both cases.
            if (loading == false) {
                // A null icon.first means no icon is drawn; a null icon.second falls back to a
                // lightFFF tint.
                if (icon.first != null) {
                    // The icon's own click goes through the same enabled and loading guard
                    // applied to the button.
                    MerchantVector(
                        imageVector = icon.first ?: Icons.Outlined.Circle,
                        tint = icon.second ?: lightFFF,
                        modifier = Modifier
                            .padding(end = defaultPadding)
                            .size(20.dp),
                        onClick = guardedClick
                    )
                }
                MerchantText(
                    text = text,
                    color = textColor,
                    style = MerchantTheme.typography.sixteen400,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = defaultPadding)
                )
            } else {
                // The spinner is sized 20.dp, the same as the icon, with a thin 2.dp stroke.
                MerchantCircularProgress(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
