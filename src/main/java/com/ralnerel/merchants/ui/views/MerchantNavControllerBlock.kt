package com.ralnerel.merchants.ui.views

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched by [LaunchDrawerAction]: opens the drawer, suspending while it animates.
 */
class MerchantNavControllerBlock(private val drawerState: DrawerState) : suspend (CoroutineScope) -> Unit {
    /**
     * open() suspends until the drawer settles; cancelling the launching scope stops it partway.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
