/*
 * Draws a bottom navigation bar: a row of equal-width tab cells, each an icon above a caption.
 * MerchantBottomBar works out which tab is selected and each tab's tint, then passes them to
 * MerchantBottomNavigationItem. That function adds the click and selection behaviour and hands
 * drawing to MerchantBottomNavigationItemContent. A tap only calls the caller's navigateTo, so the
 * highlight moves only when the caller recomposes with a new currentRoute.
 */
package com.ralnerel.merchants.ui.views.bottomnavigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.components.MerchantSurface
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.bottomNavHeight

@Composable
fun MerchantBottomBar(
    tabs: List<NavItem>,
    currentRoute: NavItem,
    navigateTo: (NavItem) -> Unit,
    containerColor: Color = MerchantTheme.colors.lightFFFdark000,
    contentColor: Color = MerchantTheme.colors.dark000lightFFF
) {
    // Throws NoSuchElementException when currentRoute is not one of the tabs
    val selectedTab = tabs.first { it == currentRoute }
    // Only the bottom side of the system-bar insets is read here; the top and side insets are
    // never applied to the bar.
    val systemBarPadding = WindowInsets.systemBars.only(WindowInsetsSides.Bottom).asPaddingValues()
    // The Box background is always lightFFFdark000, not containerColor, so the area behind the
    // bottom inset keeps that colour even when a different containerColor is passed.
    Box(modifier = Modifier.background(MerchantTheme.colors.lightFFFdark000)) {
        // The surface is 10.dp taller than bottomNavHeight, and the Row below takes that 10.dp
        // back as bottom padding.
        MerchantSurface(
            modifier = Modifier
                .fillMaxWidth()
                // Bottom padding uses the bottom system-bar inset
                .padding(bottom = systemBarPadding.calculateBottomPadding())
                .height(10.dp + bottomNavHeight),
            color = containerColor,
            contentColor = contentColor
        ) {
            // With the surface at bottomNavHeight plus 10.dp and 10.dp of bottom padding, the
            // row's content area is exactly bottomNavHeight, and items are centred inside it.
            Row(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                // Every cell gets weight(1f), so with four tabs each takes a quarter of the width;
                // the hidden third cell still takes its quarter.
                tabs.forEachIndexed { index, navItem ->
                    val selected = navItem == selectedTab
                    // One animation state is created per tab, in tab order, so when the selection
                    // moves the old tab fades from green439 back to dark000lightFFF while the new
                    // one fades the other way.
                    val tint by animateColorAsState(
                        if (selected) MerchantTheme.colors.green439
                        else MerchantTheme.colors.dark000lightFFF,
                        label = ""
                    )
                    MerchantBottomNavigationItem(
                        icon = navItem.icon,
                        title = navItem.title,
                        selected = selected,
                        color = tint,
                        onSelected = {
                            navigateTo(navItem)
                        },
                        modifier = Modifier
                            .weight(1f),
                        // The third tab keeps its slot but draws nothing
                        hidden = index == 2
                    )
                }
            }
        }
    }
}

@Composable
fun MerchantBottomNavigationItem(
    icon: ImageVector,
    title: String,
    selected: Boolean,
    color: Color,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
    hidden: Boolean
) {
    // selectable makes the whole weighted cell clickable and reports its selected state, so a
    // hidden cell still calls onSelected when its empty slot is tapped.
    MerchantBottomNavigationItemContent(
        modifier = modifier.selectable(
            selected = selected,
            onClick = onSelected
        ), icon = icon, title = title, color = color, hidden = hidden
    )
}

@Composable
fun MerchantBottomNavigationItemContent(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    color: Color = MerchantTheme.colors.dark000lightFFF,
    hidden: Boolean
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A hidden item leaves the Column empty, but the Column keeps the width and click area
        // given by the modifier.
        if (!hidden) {
            // The vector's name serves as the icon's content description.
            Icon(icon, icon.name, tint = color)
            MerchantText(
                text = title,
                color = color,
                style = MerchantTheme.typography.eleven400,
            )
        }
    }
}
