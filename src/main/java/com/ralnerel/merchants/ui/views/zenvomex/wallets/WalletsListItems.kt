package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.wallets.callbacks.WalletAddActions
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.AddWalletButton

/**
 * Content type of the wallet rows in WalletsListContent: every row has the same layout, so each
 * gets the list's default type, null.
 */
class WalletKeyProvider(private val wallets: List<GetWalletResponseItem>) : (Int) -> Any? {
    /**
     * Index and wallets are ignored. A null content type keeps all rows in one reuse pool.
     */
    override fun invoke(index: Int): Any? = null
}

/**
 * Row content of WalletsListContent. Rows are keyed by position, but each row's remembered
 * deleting flag is tied to its wallet, so removing an item does not pass the flag on; it
 * starts from the row's entry in isMinimized.
 */
fun WalletItemContent(
    wallets: List<GetWalletResponseItem>,
    viewModel: WalletsViewModel,
    isMinimized: MutableState<MutableList<Boolean>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val isDeleting = remember(wallets[index]) { mutableStateOf(isMinimized.value[index]) }
    Wallet(wallets[index], viewModel, isDeleting)
}

/** Last item of the wallets list: the add button, which opens the add-wallet sheet. */
@Composable
fun WalletsFooterContent(viewModel: WalletsViewModel) {
    // A new WalletAddActions is built on every recomposition of the footer.
    AddWalletButton(onAddWallet = WalletAddActions(viewModel, 0))
}
