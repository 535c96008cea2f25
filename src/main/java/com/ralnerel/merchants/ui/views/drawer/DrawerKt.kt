/*
 * Draws the navigation drawer as a full-height column: a logo at the top, then a scrolling list of
 * navigation entries, then a logout row at the bottom. The auth store's UI state is collected here
 * and handed to each entry. Both the logout icon and the logout label call clearState with
 * navigateTo and close the drawer, but in different orders.
 */
package com.ralnerel.merchants.ui.views.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.global.clearState
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import kotlinx.coroutines.launch
import resources.StringResources

@Composable
fun Drawer(
    navigateTo: (NavItem) -> Unit,
    drawerState: DrawerState,
) {
    // collectAsState makes the drawer recompose whenever the auth store's uiState emits. The State
    // object itself, not its value, is passed to each entry.
    val uiState = IData.authStore.uiState.collectAsState()

    // This source is remembered so the same instance survives recomposition. Its only role is to
    // let the label's clickable run with indication set to null, so tapping the label shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    // drawerState.close() is a suspend function, so both logout handlers launch it in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MerchantTheme.colors.lightFFFdark000)
            .padding(vertical = defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        MerchantPainter(
            modifier = Modifier
                .padding(start = padding16, top = padding16)
                .height(65.dp),
            resId = R.drawable.logo_ralnerel_topup_01,
            darkResId = R.drawable.logo_ralnerel_topup_01_ondark
        )


        // weight(1f, true) makes the list take all height left over after the logo, which pushes
        // the logout row to the bottom of the column.
        LazyColumn(modifier = Modifier
            .weight(1f, true)
            .padding(top = padding16), content = {
            itemsIndexed(
                drawerItems
            )
            { index: Int, item: NavItem ->
                // The document upload entry is hidden once no documents are missing
                drawerItemContent(drawerItems, index, item, uiState, navigateTo, drawerState)
            }
        })

        Row(
            modifier = Modifier
                .padding(horizontal = padding8),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MerchantVector(
                imageVector = Icons.AutoMirrored.Outlined.Logout,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = {
                    clearState(
                        context = context,
                        navigateTo = navigateTo
                    )
                    coroutineScope.launch {
                        // For the icon, clearState runs first and synchronously. The close is only
                        // launched afterwards, so navigation may start while the drawer is still
                        // open.
                        drawerState.close()
                    }
                }
            )

            MerchantText(
                modifier = Modifier
                    .padding(start = defaultPadding)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = {
                        coroutineScope.launch {
                            // For the label, close() suspends until the drawer has finished
                            // closing. clearState therefore runs only after that, inside the same
                            // coroutine.
                            drawerState.close()
                            clearState(
                                context = context,
                                navigateTo = navigateTo
                            )
                        }
                    }),
                text = StringResources.logout,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen400
            )
        }
    }
}
