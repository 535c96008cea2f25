/*
 * Builds the home screen in Compose, chosen by the shared auth store's login state: a loader while
 * loading, the login view when logged out, and an authenticated layout otherwise. The
 * authenticated layout wraps a scaffold in a modal navigation drawer whose state the caller owns
 * and shares with the drawer content, the toolbar and the back handler. The scaffold shows the
 * dashboard, which fetches data from the shared stores when it enters composition. The dashboard
 * then renders the welcome, profile-prompt or services sections and the transaction list from that
 * store state.
 */
package com.ralnerel.merchants.ui.views.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.enums.NavPosition
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantLoader
import com.ralnerel.merchants.ui.components.MerchantScaffold
import com.ralnerel.merchants.ui.components.MerchantSurface
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.theme.statusBarHeight
import com.ralnerel.merchants.ui.views.auth.login.Login
import com.ralnerel.merchants.ui.views.bottomnavigation.MerchantBottomBar
import com.ralnerel.merchants.ui.views.drawer.Drawer
import com.ralnerel.merchants.ui.views.home.sections.CompleteProfile
import com.ralnerel.merchants.ui.views.home.sections.NoTransactions
import com.ralnerel.merchants.ui.views.home.sections.Services
import com.ralnerel.merchants.ui.views.home.sections.TransactionItem
import com.ralnerel.merchants.ui.views.home.sections.Welcome
import com.ralnerel.merchants.ui.views.toolbar.ToolBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

// Shared composable content used by the home screen.
internal object HomeLambdas {
  // "Services" shortcut: icon above its label.
  public val lambda1: @Composable () -> Unit = {
    Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Icon and label share the same light tint so the shortcut reads as one unit on a coloured
      // background.
      MerchantPainter(
        resId = R.drawable.services,
        tint = lightFFF,
      )
      MerchantText(
        text = "Services",
        color = lightFFF,
        style = MerchantTheme.typography.eleven400,
      )
    }
  }

  // Sticky header of the transaction list.
  public val lambda2: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier
          .background(MerchantTheme.colors.lightFFFdark000)
          .padding(padding16),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Weight 1 lets the title take all spare width, pushing the filter icon to the row's end
      // edge.
      MerchantText(
        modifier = Modifier.weight(1.0f),
        text = "Recent Transactions",
        color = MerchantTheme.colors.dark000lightFFF,
        style = MerchantTheme.typography.twenty700,
      )
      // The divider is emitted after the Row, so it spans the header's full width beneath it.
      MerchantVector(
        imageVector = Icons.Outlined.FilterList,
        tint = MerchantTheme.colors.dark000lightFFF,
        onClick = {},
      )
    }
    MerchantHorizontalDivider()
  }
}

/**
 * Reads the auth store's state and picks one screen per login state. HomeAuthed receives the
 * modifier lambda itself, while Login receives the Modifier it produces.
 */
@Composable
fun Home(
    navigateTo: (NavItem) -> Unit,
    modifier: () -> Modifier = { Modifier },
    drawerState: DrawerState
) {
    val uiState by IData.authStore.uiState.collectAsState()
    // LOGGED_IN and LOADING are matched explicitly; every other value falls through to the login
    // screen.
    when (uiState.loggedInState) {
        LoggedInState.LOGGED_IN -> {
            HomeAuthed(navigateTo, modifier, drawerState = drawerState)
        }

        LoggedInState.LOADING -> {
            MerchantLoader()
        }

        else -> {
            Login(navigateTo, modifier())
        }
    }
}

@Composable
fun HomeAuthed(
    navigateTo: (NavItem) -> Unit,
    modifier: () -> Modifier = { Modifier },
    drawerState: DrawerState
) {
    // This local shadows the lambda parameter, so later code in this function uses the produced
    // Modifier.
    val modifier = modifier()
    val scope: CoroutineScope = rememberCoroutineScope()
    // The handler is enabled only while the drawer is open, so Back closes the drawer rather than
    // leaving the screen. When the drawer is closed, Back passes on to other handlers.
    BackHandler(drawerState.isOpen) {
        scope.launch {
            drawerState.close()
        }
    }
    // The scrim is the theme's background colour at half opacity, dimming the content behind an
    // open drawer.
    val scrimColor = MerchantTheme.colors.lightFFFdark000.copy(alpha = 0.5f)

    // The same drawerState drives this drawer, the back handler above and the toolbar below, so
    // opening or closing it from any of them stays consistent.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                drawerShape = RoundedCornerShape(0.dp),
                drawerContainerColor = MerchantTheme.colors.lightFFFdark000
            ) {
                Drawer(navigateTo, drawerState)
            }
        },
        drawerState = drawerState,
        scrimColor = scrimColor
    ) {
        MerchantScaffold(
            modifier = modifier,
            bottomBar = {
                val navItems = remember {
                    // Computed once for this composition of the bottom bar: the entries whose
                    // position list includes Bottom, in declaration order.
                    NavItem.entries.filter { it.position.contains(NavPosition.Bottom) }
                }
                val selectedItem = remember { NavItem.Home }
                MerchantBottomBar(navItems, selectedItem, navigateTo)
            }


        ) { paddingValues ->
            MerchantSurface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            ) {
                // Box stacks its children in order, so the toolbar drawn after the dashboard sits
                // on top of it.
                Box {
                    // This shadows the outer modifier: the dashboard fills the surface on a green
                    // background regardless of what the caller passed.
                    val modifier = Modifier.background(MerchantTheme.colors.green439).fillMaxSize()
                    MerchantDashBoard(
                        navigateTo,
                        modifier
                    )
                    // The toolbar gets the shared drawer state, so it can open the drawer this
                    // function hosts.
                    ToolBar(drawerState = drawerState)

                }

            }
        }

        // FloatingActionButton
        Row(
            Modifier.fillMaxSize(),
            Arrangement.Center,
            Alignment.Bottom
        ) {
            // The button comes after the scaffold inside the drawer content, so it draws over it.
            // It is centred horizontally at the bottom and lifted 55dp, to sit above the bottom
            // bar.
            FloatingActionButton(
                onClick = { },
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 55.dp)
                    .size(70.dp),
                shape = shapes.extraLarge,
                containerColor = MerchantTheme.colors.green439,
            ) {
            }
        }
    }


}


/**
 * Loads transactions, lookups and wallets on entry, then lays out the greeting, either the profile
 * prompt or the services, and a card that fills the remaining height with transaction state.
 */
@Composable
fun MerchantDashBoard(
    navigateTo: (NavItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when it returns.
    val uiState = IData.authStore.uiState.collectAsStateWithLifecycle()

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same loading flag.
    val vm: HomeViewModel = viewModel()
    // Remembered so the list keeps its scroll position across recompositions.
    val scrollState: LazyListState = rememberLazyListState()

    // The key is a remembered State object that stays the same across recompositions. The effect
    // therefore runs once each time the dashboard enters composition and is cancelled when it
    // leaves.
    LaunchedEffect(rememberUpdatedState(null)) {
        IData.transactionStore.fetchTransactions()
        // The three fetches start together as children of the effect's scope and awaitAll waits
        // for all of them. If one throws, awaitAll rethrows, and the statement after it that
        // clears the view model's loading flag never runs.
        awaitAll(
            async {
                IData.lookupStore.fetchCurrencies()
            },
            async {
                IData.lookupStore.fetchMobileOperators()
            },
            async {
                IData.walletStore.fetchWallets()
            }
        )
        // Done loading
        vm.isLoading().value = false

    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // The spacer's height is the status bar inset plus a further statusBarHeight, keeping the
        // welcome section below that top band.
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars.add(WindowInsets(top = statusBarHeight))))

        // With an incomplete profile, the greeting gets defaultPadding on all four sides. Once
        // complete, it gets (defaultPadding, defaultPadding, defaultPadding, 0.dp) as start, top,
        // end, bottom, dropping only the bottom gap.
        Welcome(Modifier.padding(if(!uiState.value.profileIsComplete) PaddingValues(defaultPadding) else PaddingValues(defaultPadding , defaultPadding, defaultPadding, 0.dp)))

        // This block and the next are keyed on opposite values of hideCompleteProfilePrompt, so at
        // rest exactly one of prompt and services is shown. A change animates one out while the
        // other slides in.
        AnimatedVisibility(
            visible = !uiState.value.hideCompleteProfilePrompt,
            enter = slideInVertically()
                .plus(expandVertically(expandFrom = Alignment.Top))
                .plus(fadeIn(initialAlpha = 0.3f)),
            exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())
        ) {
            // Dismissing the prompt sets the hide flag in the auth store to true. That recomposes
            // this screen, swapping the prompt for the services section.
            CompleteProfile(navigateTo) { IData.authStore.toggleHideCompleteProfilePrompt(true) }
        }
        AnimatedVisibility(
            visible = uiState.value.hideCompleteProfilePrompt,
            enter = slideInVertically()
                .plus(expandVertically(expandFrom = Alignment.Top))
                .plus(fadeIn(initialAlpha = 0.3f)),
            exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())
        ) {
            Services(navigateTo, uiState.value.profileIsComplete)
        }
        // weight(1f) gives the card all column height left after the sections above, so the list
        // inside scrolls within that space.
        MerchantCard(
            modifier = Modifier
                .padding(top = padding8)
                .weight(1f),
            shape = halfShapes.medium,
            backgroundColor = MerchantTheme.colors.lightF2Fdark333
        ) {
            // Checked in order: the loading flag wins even if transactions already exist, and the
            // empty message shows only once loading has finished.
            if (IData.transactionStore.state.isLoadingTransactionHistory.value) {
                MerchantLoader(text = R.string.fetching_transactions)
            } else if (IData.transactionStore.transactions.isEmpty()) {
                NoTransactions()
            } else {
                // The inner weight fills the card's height so the lazy list has a bounded viewport
                // to scroll in.
                LazyColumn(
                    modifier = Modifier.weight(1f, true),
                    state = scrollState
                ) {
                    // The map's value lists are concatenated in the map's iteration order into one
                    // list of rows. The item index is ignored.
                    itemsIndexed(IData.transactionStore.transactions.values.flatten()) { _, it ->
                        TransactionItem(it, true)
                    }
                }
            }
        }
    }

}
