package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.slices.TransactionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class TransactionStoreTest {

    @Test
    fun transactionsAreGroupedByTheDayTheyCompleted() {
        val morning = TransactionsResponseItem(amountInCents = 1, transactionCompletedDate = "2026-03-02T10:00:00+00:00")
        val afternoon = TransactionsResponseItem(amountInCents = 2, transactionCompletedDate = "2026-03-02T14:00:00+00:00")
        val nextDay = TransactionsResponseItem(amountInCents = 3, transactionCompletedDate = "2026-03-03T12:00:00+00:00")
        val store = TransactionStore()
        // Keyed by completion date, so two items with the same date string would keep only one.
        store.state.mappedTransactions = listOf(morning, afternoon, nextDay).associateBy { it.transactionCompletedDate }
        // The morning and afternoon items share one day group in list order. The next day gets its
        // own label.
        assertEquals(mapOf("Mon 02 Mar 2026" to listOf(morning, afternoon), "Tue 03 Mar 2026" to listOf(nextDay)), store.transactions)
    }

    @Test
    fun filterRequestCarriesTheChosenValuesAndItsAnswerResumesTheCaller() {
        // A server on this machine that keeps the body and answers as the backend does without a session.
        val sent = CompletableFuture<String>()
        // Port 0 takes any free port, which is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            sent.complete(exchange.requestBody.readBytes().decodeToString())
            val error = """{"message":"Unauthorized"}""".toByteArray()
            // 401 is the answer a request without a session gets.
            exchange.sendResponseHeaders(401, error.size.toLong())
            exchange.responseBody.use { it.write(error) }
        }
        server.start()
        // Points the app at this server before the store is created and the fetch is made.
        System.setProperty("merchants.api.url", "http://127.0.0.1:${server.address.port}")
        val values = FilterValues()
        values.status.value = FilterStatus.Failed
        // Amounts go out in cents: 200 becomes minAmount 20000 and 400 becomes maxAmount 40000.
        values.valueStartRange.value = 200
        values.valueEndRange.value = 400
        // The end date is 86_400_000 ms (one day) after the start date.
        values.dateStartRange.value = 1_772_409_600_000L // picker days: UTC midnight, 2 and 3 March 2026
        values.dateEndRange.value = 1_772_496_000_000L
        val store = TransactionStore()

        // The answer comes back through the main looper: a caller must not block it (runBlocking on it never returns).
        val result = CoroutineScope(Dispatchers.Unconfined).async { store.fetchTransactions(values) }
        val end = System.currentTimeMillis() + 10_000
        // The main looper is idled in a loop, limited to 10 s, so the reply can be delivered
        // without blocking.
        while (!result.isCompleted && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

        // getNow(null) gives null if no request arrived, so this fails instead of hanging. Failed
        // is sent as isSuccess false.
        assertEquals("""{"currency":"GHS","dateFrom":"2026-03-02T00:00:00.000Z","dateTo":"2026-03-03T00:00:00.000Z","isSuccess":false,"isAllTransactions":false,"minAmount":20000,"maxAmount":40000}""",
            sent.getNow(null))
        assertTrue(result.isCompleted) // answered 401 without a session: the error is kept
        assertTrue(store.state.transactionsHistoryFetchError.value.first)
        server.stop(0)
    }
}
