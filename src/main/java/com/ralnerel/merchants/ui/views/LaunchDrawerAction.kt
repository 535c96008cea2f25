/*
 * Wraps a drawer state and coroutine scope into a no-argument callback that launches
 * MerchantNavControllerBlock in that scope.
 */
package com.ralnerel.merchants.ui.views

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchDrawerAction(val drawerState: DrawerState, val coroutineScope: CoroutineScope): () -> Unit{
    override fun invoke() {
        coroutineScope.launch(block = MerchantNavControllerBlock(drawerState))
    }
}
