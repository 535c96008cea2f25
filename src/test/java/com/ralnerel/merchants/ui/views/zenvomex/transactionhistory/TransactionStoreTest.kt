package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.TransactionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionStoreTest {

    @Test
    fun transactionsAreGroupedByTheDayTheyCompleted() {
        val morning = TransactionsResponseItem(amountInCents = 1, transactionCompletedDate = "2026-03-02T10:00:00+00:00")
        val afternoon = TransactionsResponseItem(amountInCents = 2, transactionCompletedDate = "2026-03-02T14:00:00+00:00")
        val nextDay = TransactionsResponseItem(amountInCents = 3, transactionCompletedDate = "2026-03-03T12:00:00+00:00")
        val store = TransactionStore()
        store.state.mappedTransactions = listOf(morning, afternoon, nextDay).associateBy { it.transactionCompletedDate }
        assertEquals(mapOf("Mon 02 Mar 2026" to listOf(morning, afternoon), "Tue 03 Mar 2026" to listOf(nextDay)), store.transactions)
    }

    @Test
    fun theFilterRequestCarriesTheChosenStatusAmountAndDates() {
        IData.authStore.setAccessToken(TransactionHistoryJobTest.topups("505000002", "233544200002", 1500, 2500))
        val today = System.currentTimeMillis()
        // 20.00 and up (sent in cents), successful, completed today.
        val values = FilterValues().apply {
            status.value = FilterStatus.Success
            valueStartRange.value = 20
            dateStartRange.value = today
            dateEndRange.value = today
        }
        val result = runBlocking { TransactionStore().fetchTransactions(values) }
        assertEquals(listOf(2500), result.success!!.values.flatten().map { it.amountInCents })
    }
}
