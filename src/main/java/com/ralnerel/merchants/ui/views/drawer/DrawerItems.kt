package com.ralnerel.merchants.ui.views.drawer

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.enums.NavPosition
import com.ralnerel.merchants.helpers.features.stillHasMissingDocs
import com.ralnerel.merchants.store.slices.AuthUiState

/** The entries of the side drawer: every NavItem placed on the left, in declaration order. */
val drawerItems: List<NavItem> = NavItem.entries.filter { it.position.contains(NavPosition.Left) }

/**
 * One row of the drawer list for items[index]. The document upload entry is left out once no
 * document is missing, so nothing is emitted for it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun drawerItemContent(
    items: List<NavItem>,
    index: Int,
    item: NavItem,
    uiState: State<*>,
    navigateTo: (NavItem) -> Unit,
    drawerState: DrawerState,
) {
    // This matches the enum's name as a string, so renaming DocumentUpload makes the check never
    // match. The cast is unchecked, so uiState must hold an AuthUiState.
    if (items[index].name == "DocumentUpload" && !stillHasMissingDocs(uiState as State<AuthUiState>)) {
        return
    }
    // Every other drawer entry is always emitted.
    DrawerItem(item = item, navigateTo = navigateTo, drawerState = drawerState)
}
