/*
 * Function object whose invoke launches a coroutine in the given scope to open the drawer,
 * returning without waiting for it.
 */
package com.ralnerel.merchants.ui.views.home

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class DrawerOpenAction(
  private val drawerState: DrawerState,
  private val coroutineScope: CoroutineScope,
) : Function0<Unit> {
  override fun invoke() {
    coroutineScope.launch { drawerState.open() }
  }
}
