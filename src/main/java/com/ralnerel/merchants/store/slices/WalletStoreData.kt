/*
 * Holds the wallet slice: a Compose loading flag and a reassignable map of wallet response items
 * keyed by string, which starts empty.
 */
package com.ralnerel.merchants.store.slices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem

data class WalletStoreData(
    val isLoadingWallets: MutableState<Boolean> = mutableStateOf(false),
    var mappedWallets: Map<String, GetWalletResponseItem> = mutableStateMapOf(),
)
