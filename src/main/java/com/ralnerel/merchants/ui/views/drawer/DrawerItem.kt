/*
 * Draws one navigation-drawer row for a NavItem: its icon and its title side by side, with the
 * Home item marked by a green gradient, a dark-green leading divider and white icon and text. The
 * icon and the title each handle taps the same way, calling navigateTo with the item and then
 * closing the drawer on a composition-bound coroutine.
 */
package com.ralnerel.merchants.ui.views.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.MerchantVerticalDivider
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding8
import kotlinx.coroutines.launch

@Composable
fun DrawerItem(
    item: NavItem,
    navigateTo: (NavItem) -> Unit,
    drawerState: DrawerState
) {
    // Remembered so it survives recomposition. The icon and the title share it, and with
    // indication set to null neither shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // DrawerState.close is a suspend function, so the click handlers need this scope, which is
    // cancelled when the row leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The 1dp bottom padding leaves a gap between stacked rows. horizontalGradient needs at least
    // two colors, so non-Home rows pass the same color twice to get a flat fill.
    Row(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = if (item == NavItem.Home) MerchantTheme.colors.greenMenuGradient else listOf(
                        MerchantTheme.colors.lightFFFdark000,
                        MerchantTheme.colors.lightFFFdark000
                    )

                )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (item == NavItem.Home) {
            MerchantVerticalDivider(color = Color(0xFF006600))
        }
        // Padding is applied before clickable, so only the 25dp icon box takes taps. The row
        // itself has no click handler, so taps on empty space do nothing.
        MerchantVector(
            modifier = Modifier
                .padding(start = defaultPadding)
                .height(25.dp)
                .width(25.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        navigateTo(item)
                        coroutineScope.launch {
                            // The drawer closes only after navigateTo has already been called, so
                            // navigation starts while the drawer is still animating shut.
                            drawerState.close()
                        }
                    }
                ),
            imageVector = item.icon,
            tint = if (item == NavItem.Home) lightFFF else MerchantTheme.colors.dark000lightFFF
        ) { }
        // Here too padding8 sits outside clickable, so the padded margin around the title is not
        // tappable.
        MerchantText(
            modifier = Modifier
                .padding(padding8)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        navigateTo(item)
                        coroutineScope.launch {
                            // This repeats the icon's handler, so a tap on either the icon or the
                            // title navigates and closes the drawer.
                            drawerState.close()
                        }
                    }
                ),
            text = item.title,
            color = if (item == NavItem.Home) lightFFF else MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.sixteen400
        )
    }
}
