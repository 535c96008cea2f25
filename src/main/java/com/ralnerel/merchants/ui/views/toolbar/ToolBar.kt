/*
 * Draws the top bar with a drawer menu icon, a logo filling the middle and a theme switch icon,
 * then a divider after it. The theme icon reads the dark-theme flag from IData.authStore.uiState
 * and writes it back through setIsDarkTheme, so the bar recomposes when the flag changes.
 */
package com.ralnerel.merchants.ui.views.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultIconMinSize
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun ToolBar(drawerState: DrawerState) {
    // collectAsState subscribes to the store's state; reading .value below makes this composable
    // recompose on each new state.
    val uiState = IData.authStore.uiState.collectAsState()
    // The scope is tied to this composable's lifetime, so a drawer animation launched from it is
    // cancelled if the toolbar leaves composition.
    val scope = rememberCoroutineScope()

    // Horizontal and top system-bar insets become content padding, keeping the icons clear of the
    // status bar and side cutouts; zero elevation leaves the divider as the only separator.
    TopAppBar(
        backgroundColor = MerchantTheme.colors.lightFFFdark000,
        contentColor = MerchantTheme.colors.dark000lightFFF,
        elevation = 0.dp,
        contentPadding = WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
            .asPaddingValues()
    ) {
        MerchantVector(
            imageVector = Icons.Outlined.Menu,
            tint = MerchantTheme.colors.dark000lightFFF,
            modifier = Modifier
                .padding(start = padding8)
                .size(defaultIconMinSize)
                .padding(padding4),
            onClick = DrawerToggleClick(drawerState, scope)
        )

        // weight(1f) takes all the width left between the two icons, pushing the theme icon to the
        // far end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        )
        {
            MerchantPainter(
                resId = R.drawable.bm_logo,
                tint = MerchantTheme.colors.dark000lightFFF,
                modifier = Modifier
                    .padding(start = padding8)
                    .size(80.dp),
            )
        }
        // The icon shows the theme a tap switches to, a sun in dark mode and a moon in light mode;
        // the click writes the inverse of the current flag.
        MerchantVector(
            imageVector = if (uiState.value.isDarkTheme)
                Icons.Outlined.LightMode else Icons.Outlined.DarkMode,
            tint = MerchantTheme.colors.dark000lightFFF,
            modifier = Modifier.padding(end = padding8),
            onClick = {
                IData.authStore.setIsDarkTheme(!uiState.value.isDarkTheme)
            },
        )
    }
    // Emitted after TopAppBar as a sibling, so it sits outside the bar.
    MerchantHorizontalDivider()
}
