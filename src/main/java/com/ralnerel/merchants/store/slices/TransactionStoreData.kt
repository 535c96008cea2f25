/*
 * Holds the transaction store's state: two maps keyed by payment reference, one for the plain list
 * and one for filtered results. Compose state values track loading and each fetch's error as a
 * (flag, message) pair. The map fields are reassigned by the store.
 */
package com.ralnerel.merchants.store.slices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem

data class TransactionStoreData(
    var mappedTransactions: Map<String, TransactionsResponseItem> = mutableStateMapOf(),
    var mappedTransactionsFiltered: Map<String, TransactionsResponseItem> = mutableStateMapOf(),
    val isLoadingTransactionHistory: MutableState<Boolean> = mutableStateOf(false),
    val transactionsFetchError: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, "")),
    val transactionsHistoryFetchError: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, "")),
)
