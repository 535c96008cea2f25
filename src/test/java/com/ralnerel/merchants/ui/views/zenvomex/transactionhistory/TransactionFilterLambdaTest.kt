/*
 * Checks the callback built by TransactionFilterLambda when only the start of a date range is set.
 * The callback works on the mutable states it is given; Dispatchers.Unconfined runs any launched
 * coroutine on the calling thread until its first suspension, so every change is visible as soon
 * as the call returns. The test calls it with true, the applying case, and then with null.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.runtime.mutableStateOf
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionFilterLambdaTest {

    @Test
    fun applyingWithoutAFullDateRangeAsksForOneAndFetchesNothing() {
        val filterValues = mutableStateOf(FilterValues())
        // Only the start is set; the end keeps whatever FilterValues() gives it.
        filterValues.value.dateStartRange.value = 1_700_000_000_000L
        val dateRangeError = mutableStateOf(Pair(false, ""))
        val isLoading = mutableStateOf(false)
        val isFiltersVisible = mutableStateOf(true)
        val shown = mutableStateOf<Map<String, List<TransactionsResponseItem>>>(emptyMap())
        val onResult = TransactionFilterLambda(
            filterValues, dateRangeError, isLoading, CoroutineScope(Dispatchers.Unconfined), isFiltersVisible, shown
        )

        onResult(true)

        // The error is raised while loading stays false and the panel stays open.
        assertEquals(Pair(true, "Please select a valid date range"), dateRangeError.value)
        assertFalse(isLoading.value)
        assertTrue(isFiltersVisible.value)

        // null only closes the panel and keeps the chosen filters
        onResult(null)
        assertFalse(isFiltersVisible.value)
        // The chosen start is still held after the panel closes.
        assertEquals(1_700_000_000_000L, filterValues.value.dateStartRange.value)
    }
}
