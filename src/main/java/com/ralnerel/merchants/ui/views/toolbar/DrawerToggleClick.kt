/*
 * Toggles a drawer: each invocation launches a coroutine that opens the drawer if closed and
 * closes it otherwise.
 */
package com.ralnerel.merchants.ui.views.toolbar

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerToggleClick(
    private val drawerState: DrawerState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // open and close are suspending animations, so they must run inside a launched coroutine.
        scope.launch {
            if (drawerState.isClosed)
                drawerState.open()
            else
                drawerState.close()
        }
    }

}
