/*
 * Fetches merchant transactions over the network into a TransactionStoreData and exposes them
 * grouped by formatted completion date. The unfiltered fetch fills mappedTransactions and empties
 * mappedTransactionsFiltered. The filtered fetch turns FilterValues into a PostTransactionHistory
 * body and fills mappedTransactionsFiltered. Each fetch wraps the callback-based
 * ApiService.apiCall in suspendCancellableCoroutine and resumes with the matching grouped getter,
 * so the result is read only after the map has been written. Both fetches share one loading flag
 * but report errors through separate flags.
 */
package com.ralnerel.merchants.store.slices

import androidx.compose.runtime.mutableStateMapOf
import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.helpers.features.formatDate
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.report.Transactions
import com.ralnerel.merchants.network.models.request.report.post.PostTransactionHistory
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.MerchantResult
import com.ralnerel.merchants.utils.epochToApiDate
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TransactionStore {

    /**
     * clearState swaps in a fresh object rather than emptying this one, so any caller holding the
     * earlier reference keeps reading the discarded data.
     */
    var state: TransactionStoreData = TransactionStoreData()
        private set

    fun clearState() {
        state = TransactionStoreData()
    }

    /**
     * Clears this fetch's error flag and sets loading before the request, then writes the maps in
     * the callback. Errors reach the caller only through transactionsFetchError, because the
     * result sets no failure. On error the maps are left untouched, so the result carries whatever
     * was stored before.
     */
    suspend fun fetchTransactions(): MerchantResult<Map<String, List<TransactionsResponseItem>>?, Pair<Boolean, String>> {

        return suspendCancellableCoroutine { continuation ->

            state.transactionsFetchError.value = Pair(false, "")
            state.isLoadingTransactionHistory.value = true

            val apiRoute = Transactions(100)

            ApiService().apiCall(
                call = ApiClient()
                    .service(baseUrl = apiRoute.baseUrl)
                    .transactions(apiRoute.headers, apiRoute.queryString)
            ) { response, error, _, _, _ ->

                when {
                    response != null -> {
                        // Keyed by payment reference, so items completed at the same moment are
                        // all kept.
                        state.mappedTransactions = response.associateBy { it.paymentReference }.toMutableMap()
                        // A fresh unfiltered load discards any previous filtered result.
                        state.mappedTransactionsFiltered = mutableStateMapOf()
                    }
                    error != null -> {
                        // The message comes from metadata first, then message, then the fixed
                        // fallback text.
                        state.transactionsFetchError.value = Pair(
                            true,
                            error.metadata ?: error.message ?: "Error fetching transactions, please try again"
                        )
                    }
                }

                // Resumes on both branches, and also when neither response nor error is set, after
                // any map write above.
                continuation.resume(
                    value = MerchantResult(
                        success = transactions
                    )
                )

                // The loading flag is cleared only after the continuation has been resumed.
                state.isLoadingTransactionHistory.value = false
            }
        }
    }

    /**
     * Recomputed on every read. Items sharing the same formatted day form one list under that
     * label, and keys follow the map's iteration order.
     */
    val transactions: Map<String, List<TransactionsResponseItem>> get() {
        return state.mappedTransactions.values.groupBy { formatDate(it.transactionCompletedDate, "EEE dd MMM yyyy") }
    }

    /**
     * Filtered variant that posts the chosen date, amount and status bounds and stores the matches
     * separately from the unfiltered list.
     */
    suspend fun fetchTransactions(values: FilterValues): MerchantResult<Map<String, List<TransactionsResponseItem>>?, Pair<Boolean, String>> {

        return suspendCancellableCoroutine { continuation ->

            state.transactionsHistoryFetchError.value = Pair(false, "")
            // This is the same loading flag used by the unfiltered fetch.
            state.isLoadingTransactionHistory.value = true

            val startDateString = values.dateStartRange.value?.let { epochToApiDate(it) }
            val endDateString = values.dateEndRange.value?.let { epochToApiDate(it) }
            // Amount bounds are scaled by 100 before sending, so 25 becomes 2500. A null bound
            // stays null.
            val startValue = values.valueStartRange.value?.times(100)
            val endValue = values.valueEndRange.value?.times(100)
            val filterStatus = values.status.value

            // Only Success and Failed set isSuccess; any other status leaves it null.
            val statusSuccessValue = when (filterStatus) {
                FilterStatus.Success -> true
                FilterStatus.Failed -> false
                else -> null
            }
            // Selecting Success sends isSuccess true and isAllTransactions false. Selecting no
            // status sends isSuccess null and isAllTransactions true.
            val statusIsNone: Boolean =
                when (filterStatus) {
                    null -> true
                    else -> false
                }

            val apiRoute = PostTransactionHistory(
                dateFrom = startDateString,
                dateTo = endDateString,
                isSuccess = statusSuccessValue,
                isAllTransactions = statusIsNone,
                minAmount = startValue,
                maxAmount = endValue
            )

            ApiService().apiCall(
                ApiClient()
                    .service(baseUrl = apiRoute.baseUrl)
                    .postTransactionHistory(apiRoute.headers, apiRoute.body!!)
            ) { response, error, _, _, _ ->

                state.isLoadingTransactionHistory.value = false

                when {
                    response != null -> {
                        // Flattens recentSales from every response entry into one list before
                        // keying by payment reference.
                        val temp: ArrayList<TransactionsResponseItem> = ArrayList()
                        // If two entries share a payment reference, associateBy keeps the last
                        // one.
                        response.forEach {
                            temp.addAll(it.recentSales)
                        }
                        // An empty result falls back to an empty state map
                        state.mappedTransactionsFiltered = temp.associateBy { it.paymentReference }
                            .takeIf { it.isNotEmpty() }?.toMutableMap()
                            ?: mutableStateMapOf<String, TransactionsResponseItem>()
                    }
                    error != null -> {
                        state.transactionsHistoryFetchError.value = Pair(
                            true,
                            error.metadata ?: error.message ?: "Error fetching transactions, please try again"
                        )
                    }
                }

                // Resumes with filteredTransactions on both branches, so after an error the caller
                // gets the previous filtered map.
                continuation.resume(
                    value = MerchantResult(
                        success = filteredTransactions
                    )
                )
            }
        }
    }

    /**
     * Uses the same day grouping as transactions, but over the filtered map.
     */
    val filteredTransactions: Map<String, List<TransactionsResponseItem>> get() {
        return state.mappedTransactionsFiltered.values.groupBy { formatDate(it.transactionCompletedDate, "EEE dd MMM yyyy") }
    }
}
