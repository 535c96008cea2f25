/*
 * Builds the root composable. It collects the auth store's UI state, applies the app theme from
 * its dark-theme flag, and hosts the navigation graph starting at "Home". A drawer state created
 * here is shared with the graph, and the nav controller opens the drawer through a callback.
 * Notice, environment and toast layers follow the NavHost inside the theme.
 */
package com.ralnerel.merchants.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import com.ralnerel.merchants.navigation.navGraph
import com.ralnerel.merchants.navigation.rememberMerchantsNavController
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.CustomToast
import com.ralnerel.merchants.ui.components.CustomToastData
import com.ralnerel.merchants.ui.components.Notices
import com.ralnerel.merchants.ui.theme.RalnerelMerchantTheme
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.views.environment.Env
import kotlinx.coroutines.launch

@Composable
fun RalnerelMerchantsApp() {
    // The state is collected with the lifecycle, so a theme change recomposes this tree, unlike
    // the bar styles set once in MainActivity.
    val uiState by IData.authStore.uiState.collectAsStateWithLifecycle()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val previousOffset = remember { mutableFloatStateOf(drawerState.currentOffset) }

    val isDrawerClosing = remember {
        derivedStateOf {
            drawerState.isOpen && drawerState.targetValue == DrawerValue.Closed
        }
    }

    // drawerState.open() suspends, so it needs this scope, which is cancelled when the composable
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    val isAppInDarkMode = uiState.isDarkTheme

    RalnerelMerchantTheme(darkTheme = isAppInDarkMode) {
        val merchantNavController = rememberMerchantsNavController(
            launchedDrawerAction = { coroutineScope.launch { drawerState.open() } }
        )
        NavHost(
            navController = merchantNavController.navController,
            startDestination = "Home",
            modifier = Modifier
                .background(color = MerchantTheme.colors.lightFFFdark333)
                .fillMaxSize(),
            builder = {
                navGraph(
                    offsetModProvider = { Modifier },
                    navigateTo = merchantNavController::navigateToBottomBarRoute,
                    onBackPressed = merchantNavController::backPressed,
                    drawerState = drawerState
                )
            }
        )
        Notices()
        Env()
        // The custom toast is composed only while this flag is true. The flag comes from
        // CustomToastData, not from uiState.
        if (CustomToastData.showCustomToast.value) {
            CustomToast()
        }
        // Each Popup opens its own window anchored at the bottom centre, so both toast layers draw
        // above the NavHost content.
        Popup(
            alignment = Alignment.BottomCenter,
            content = ComposableSingletons.MetchantsAppKt.toastLambda
        )

        Popup(
            alignment = Alignment.BottomCenter,
            content = ComposableSingletons.MetchantsAppKt.actionableToastLambda
        )
    }
}
