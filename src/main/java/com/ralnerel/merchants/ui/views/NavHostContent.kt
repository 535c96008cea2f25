/*
 * Serves as the builder lambda for a navigation host; when invoked, it registers the app's routes
 * by passing its stored values to navGraph.
 */
package com.ralnerel.merchants.ui.views

import androidx.compose.material3.DrawerState
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import com.ralnerel.merchants.navigation.NavController
import com.ralnerel.merchants.navigation.navGraph

class NavHostContent(val navController: NavController,val offsetModProvider : () -> Modifier,val drawerState:DrawerState) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // These method references are bound to this navController instance, so route changes and
        // back presses act on it.
        builder.navGraph(
            offsetModProvider = offsetModProvider,
            navigateTo = navController::navigateToBottomBarRoute,
            onBackPressed = navController::backPressed,
            drawerState = drawerState
        )
    }
}
