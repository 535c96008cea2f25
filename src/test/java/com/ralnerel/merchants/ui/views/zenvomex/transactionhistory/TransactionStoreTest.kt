package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.slices.TransactionStore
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
}
