/*
 * Renders a home-screen row of two equal-width service cards, each drawn by ServiceBlock. Services
 * gives each card a light and dark drawable pair, a two-line label and either a navigation
 * callback or a coming-soon setup. ServiceBlock maps active to grey colours and a do-nothing tap
 * handler, and maps comingSoon to a faint dark overlay plus a diagonal corner ribbon.
 */
package com.ralnerel.merchants.ui.views.home.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8

/**
 * Shows icon if given, otherwise iconRes, otherwise no image at all. When active is false, every
 * tap target gets an empty lambda instead of onClick, so taps do nothing. For example,
 * active=false with comingSoon=false gives a grey card with no ribbon and no overlay.
 */
@Composable
fun ServiceBlock(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    iconRes: Int? = null,
    iconResDark: Int? = null,
    text: AnnotatedString,
    active: Boolean = true,
    comingSoon: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The column and the label share one remembered interaction source, and both pass indication =
    // null, so a tap draws no ripple on either.
    val interactionSource = remember { MutableInteractionSource() }

    MerchantCard(
        modifier = modifier,
        elevation = defaultElevation,
        backgroundColor = MerchantTheme.colors.lightFFFdark333,
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // drawWithContent comes before padding, so the overlay covers the whole width
            // including the 16dp padding. clickable comes after padding, so only the inner padded
            // area responds to taps.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawWithContent {
                        // Children are drawn first so the 5%-alpha black rectangle lands on top of
                        // the icon and text rather than under them.
                        drawContent()
                        // Dim the block while the service is not available yet
                        if (comingSoon) {
                            drawRect(Color.Black.copy(alpha = 0.05f))
                        }
                    }.padding(padding16)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick.takeIf { active } ?: {}
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An ImageVector has priority over a resource id when both are passed.
                if (icon != null) {
                    MerchantVector(
                        modifier = Modifier.size(40.dp),
                        imageVector = icon,
                        tint = if (active) MerchantTheme.colors.dark000lightFFF else MerchantTheme.colors.dark606lightCCC,
                        onClick = onClick.takeIf { active } ?: {}
                    )
                } else if (iconRes != null) {
                    // When active, Color.Unspecified keeps the drawable's own colours. When
                    // inactive, it takes the same grey tint as the text.
                    MerchantPainter(
                        modifier = Modifier.size(40.dp),
                        resId = iconRes,
                        darkResId = iconResDark,
                        tint = if (active) Color.Unspecified else MerchantTheme.colors.dark606lightCCC,
                        onClick = onClick.takeIf { active } ?: {}
                    )
                }

                // The label has its own clickable, using the same shared source and callback rule
                // as the column.
                MerchantText(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick.takeIf { active } ?: {}
                    ),
                    text = text,
                    color = if (active) MerchantTheme.colors.dark000lightFFF else MerchantTheme.colors.dark606lightCCC,
                    style = MerchantTheme.typography.fourteen400,
                    textAlign = TextAlign.Center,
                )
            }
            // Diagonal ribbon in the top end corner
            if (comingSoon) {
                // The ribbon is shifted 28dp right and down from the top-end corner, then rotated
                // 45 degrees so it runs across that corner. The background is applied after the
                // rotation, so the coloured strip turns with the text.
                Column(
                    modifier = Modifier
                        .offset(28.dp, 28.dp)
                        .rotate(45f)
                        .background(MerchantTheme.colors.lightFFFdark141)
                        .align(Alignment.TopEnd),
                    verticalArrangement = Arrangement.Top,
                ) {
                    MerchantText(
                        text = "COMING SOON",
                        modifier = Modifier.padding(start = 35.dp, end = 25.dp),
                        style = MerchantTheme.typography.eleven400
                    )
                }
            }
        }
    }
}

/**
 * Shows two service cards side by side, padded on the start, top and end but not the bottom.
 */
@Composable
fun Services(
    navigateTo: (NavItem) -> Unit,
    // Currently unused
    hidden: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = padding8, top = padding8, end = padding8),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(padding8)
    ) {
        // Each card has weight 1f, so each gets half the row width minus the 8dp gap. This is the
        // only card with a callback, which navigates to NavItem.TopUp.
        ServiceBlock(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.logo_ralnerel_topup_01,
            iconResDark = R.drawable.logo_ralnerel_topup_01_ondark,
            text = boldAnnotatedString("Account\ntopup", "topup"),
            active = true,
            onClick = { navigateTo(NavItem.TopUp) }
        )
        // This card has no onClick, so it keeps the default empty lambda. It is inactive and
        // coming soon, so it is drawn grey, dimmed and with the ribbon.
        ServiceBlock(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.cash_collect_logo,
            iconResDark = R.drawable.cash_collect_logo_ondark,
            text = boldAnnotatedString("Account\nwithdrawal", "withdrawal"),
            active = false,
            comingSoon = true
        )
    }
}
