/*
 * Checks how the transaction store groups transactions by day and what its fetch sends and keeps.
 * Two of the tests answer the fetch from an HTTP server on this machine. Each of those tests calls
 * serve to start the server, points the app at it and records the request body. It then uses
 * answer to start the suspending fetch and pump the main looper until the result arrives.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.slices.TransactionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
        // The three completion dates differ, so each item keeps its own map key. The getter must
        // still put the two 2 March items together under one day label, morning before afternoon.
        store.state.mappedTransactions = listOf(morning, afternoon, nextDay).associateBy { it.transactionCompletedDate }
        assertEquals(mapOf("Mon 02 Mar 2026" to listOf(morning, afternoon), "Tue 03 Mar 2026" to listOf(nextDay)), store.transactions)
    }

    @Test
    fun filterRequestCarriesTheChosenValuesAndItsAnswerResumesTheCaller() {
        // Answers as the backend does without a session.
        val (server, sent) = serve(401, """{"message":"Unauthorized"}""")
        val values = FilterValues()
        values.status.value = FilterStatus.Failed
        values.valueStartRange.value = 200
        values.valueEndRange.value = 400
        values.dateStartRange.value = 1_772_409_600_000L // picker days: UTC midnight, 2 and 3 March 2026
        values.dateEndRange.value = 1_772_496_000_000L
        val store = TransactionStore()

        val result = answer { store.fetchTransactions(values) }

        // Worked values: the range 200..400 is sent in cents as 20000..40000. Failed becomes
        // isSuccess false with isAllTransactions false, and each picked day is sent as a UTC
        // midnight timestamp. getNow(null) returns null if no request arrived, which fails this
        // equality.
        assertEquals("""{"currency":"GHS","dateFrom":"2026-03-02T00:00:00.000Z","dateTo":"2026-03-03T00:00:00.000Z","isSuccess":false,"isAllTransactions":false,"minAmount":20000,"maxAmount":40000}""",
            sent.getNow(null))
        assertTrue(result.isCompleted) // answered 401 without a session: the error is kept
        assertTrue(store.state.transactionsHistoryFetchError.value.first)
        server.stop(0)
    }

    @Test
    @OptIn(ExperimentalCoroutinesApi::class)
    fun transactionsCompletedInTheSameSecondAreAllKept() {
        // Both items carry the same completion second, and both must reach the day group in the
        // order the server sent them.
        val (server, _) = serve(200, """[{"amountInCents":1500,"paymentReference":"TP1","transactionCompletedDate":"2026-03-02T10:00:00+00:00"},
            {"amountInCents":2500,"paymentReference":"TP2","transactionCompletedDate":"2026-03-02T10:00:00+00:00"}]""")

        val result = answer { TransactionStore().fetchTransactions() }

        // getCompleted needs the opt-in above. It throws IllegalStateException if answer gave up
        // before the fetch finished, so a timeout fails the test here.
        assertEquals(listOf("TP1", "TP2"), result.getCompleted().success!!["Mon 02 Mar 2026"]!!.map { it.paymentReference })
        server.stop(0)
    }

    /** A server on this machine that keeps the request body and answers [status] with [json]; the app's API address points at it. */
    private fun serve(status: Int, json: String): Pair<HttpServer, CompletableFuture<String>> {
        val sent = CompletableFuture<String>()
        // Port 0 lets the system choose a free port, which is read back into the URL below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            sent.complete(exchange.requestBody.readBytes().decodeToString())
            val body = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length given here is the exact byte count of the JSON, so the client knows where
            // the body ends.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("merchants.api.url", "http://127.0.0.1:${server.address.port}")
        return server to sent
    }

    /** The answer comes back through the main looper: a caller must not block it (runBlocking on it never returns). */
    private fun <T> answer(fetch: suspend () -> T): Deferred<T> {
        // Unconfined starts fetch on this thread and runs it until its first suspension, so the
        // request is sent at once. The loop then idles the main looper every 10 ms, for up to 10
        // s, and the result may still be incomplete when the loop returns.
        val result = CoroutineScope(Dispatchers.Unconfined).async { fetch() }
        val end = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return result
    }
}
