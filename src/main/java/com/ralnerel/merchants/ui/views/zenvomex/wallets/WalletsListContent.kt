/*
 * Fills the wallets lazy list with one row per wallet, then five placeholder rows while loading,
 * then one footer row. Each run copies the view model's wallet list once and gives that same copy
 * to the content-type provider and the item content, so their indices match.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.mutableStateOf

class WalletsListContent(
    private val viewModel: WalletsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Starts with one false flag per wallet, and a fresh state is made each time invoke runs.
        val isMinimized =
            mutableStateOf(
                viewModel.walletResponse.map { false }.toMutableList(),
            )
        val wallets =
            viewModel.walletResponse
                .toList()
        // With key = null, Compose keys these rows by position.
        scope.items(
            count = wallets.size,
            key = null,
            contentType = WalletKeyProvider(wallets),
            itemContent =
                WalletItemContent(
                    wallets = wallets,
                    viewModel = viewModel,
                    isMinimized = isMinimized,
                ),
        )
        if (viewModel.isLoading.value) {
            scope.items(
                count = 5,
                itemContent = WalletsComposableSingletons.lambda1,
            )
        }
        scope.item {
            WalletsFooterContent(viewModel)
        }
    }
}
