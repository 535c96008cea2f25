/*
 * Handles the filter panel of the transaction history. A nullable Boolean picks one of three
 * actions: reload the transactions with the current filters, reload them unfiltered and reset the
 * filters, or just hide the panel. All state arrives as Compose MutableState, so each write here
 * triggers recomposition. Fetches run in the given CoroutineScope through IData.transactionStore.
 * A result with a non-null success replaces the grouped transaction map, ends loading and closes
 * the panel.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// true applies the filters, false clears them, null only closes the filter panel
class TransactionFilterLambda(
    private val filterValues: MutableState<FilterValues>,
    private val dateRangeError: MutableState<Pair<Boolean, String>>,
    private val isLoading: MutableState<Boolean>,
    private val composableScope: CoroutineScope,
    private val isFiltersVisible: MutableState<Boolean>,
    private val transactions: MutableState<Map<String, List<TransactionsResponseItem>>>
) : (Boolean?) -> Unit {
    override fun invoke(apply: Boolean?) {
        if (apply == true) {
            // Both ends of the date range must be set before any fetch. With one end empty, no
            // request is made and only dateRangeError is raised.
            if (filterValues.value.dateStartRange.value != null && filterValues.value.dateEndRange.value != null) {
                isLoading.value = true
                composableScope.launch {
                    val result = IData.transactionStore.fetchTransactions(filterValues.value)
                    if (result.success != null) {
                        transactions.value = result.success
                        isLoading.value = false
                        isFiltersVisible.value = false
                    }
                }
            } else {
                // The pair's first value flags the error as active, and the second carries the
                // message to show.
                dateRangeError.value = Pair(true, "Please select a valid date range")
            }
        } else if (apply == false) {
            isLoading.value = true
            composableScope.launch {
                val result = IData.transactionStore.fetchTransactions()
                if (result.success != null) {
                    transactions.value = result.success
                    isLoading.value = false
                    isFiltersVisible.value = false
                    // The filters are reset only inside the success branch, after the unfiltered
                    // list has replaced the old one.
                    filterValues.value.resetValues()
                }
            }
        } else {
            isFiltersVisible.value = false
        }
    }
}
