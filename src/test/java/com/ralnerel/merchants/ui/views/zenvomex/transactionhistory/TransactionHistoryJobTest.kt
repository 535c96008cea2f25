/*
 * Drives the app's transaction history screen through Compose, after seeding an account with
 * top-ups over HTTP. One test expands a day, opens an item's details and exports the list, then
 * checks the intent that views the file. The other test checks that filters need a date range,
 * that status and amount filters narrow the list, and that removing the filters restores it. Each
 * test creates its own merchant and wallet number, so the two tests never share seeded data.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture
import com.ralnerel.merchants.ui.views.zenvomex.MerchantFixture.openFromDrawer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransactionHistoryJobTest {
    /**
     * An empty rule launches no activity itself; openHistory starts the app through app.launch().
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun historyListsTopupsByDay() {
        // 1500 and 2500 cents are GHS 15.00 and GHS 25.00, which sum to the GHS 40.00 day total
        // clicked below.
        topups("505000001", "233544200001", 1500, 2500)
        // use closes what launch returns when the block ends, even when an assertion throws.
        openHistory("505000001").use {
            app.waitForText("Transaction History")
            // Tapping the day's 40.00 total makes that day's items show, among them the 15.00
            // top-up.
            compose.onNode(hasText("GHS 40.00", substring = true)).performClick()
            compose.waitForIdle()
            compose.onNodeWithText("GHS 15.00").assertExists()
            // Every row has its own menu icon; onLast takes the one on the last row.
            compose.onAllNodesWithContentDescription("Outlined.MoreVert").onLast().performClick()
            app.waitForText("TP", substring = true)
            compose.onAllNodesWithContentDescription("Outlined.Close").onLast().performClick()
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Outlined.Download").performClick()
            app.waitForText("Export complete")
            // The toast's action opens the exported file: the Downloads entry, readable by the viewer.
            compose.onAllNodesWithText("View").onFirst().performClick()
            // Robolectric records started activities instead of opening them. The intent recorded
            // for the View action must carry a content URI and the text/csv type.
            val view = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(listOf("content", "text/csv"), listOf(view.data?.scheme, view.type))
        }
    }

    @Test
    fun filtersNarrowTheListAndAreRemoved() {
        // 1500 and 25000 cents are GHS 15.00 and GHS 250.00, which give an unfiltered total of GHS
        // 265.00.
        topups("505000002", "233544200002", 1500, 25000)
        openHistory("505000002").use {
            app.waitForText("GHS 265.00", substring = true)
            openFilters()
            // Applying the filters before any dates are chosen must be refused with the date-range
            // message.
            compose.onNodeWithText("Apply filters").performClick()
            app.waitForText("Please select a valid date range")
            // Requiring a click action picks the status choice rather than any plain text that
            // reads Success.
            compose.onNode(hasText("Success") and hasClickAction()).performClick()
            // These two calls set the amount range from 200 to 2000, using the dropdown labels as
            // the screen shows them. The 250.00 top-up lies inside that range and the 15.00 top-up
            // lies below it.
            pick("GHS ", "200")
            pick("GHS", "2000")
            compose.onNodeWithContentDescription("Filled.CalendarMonth").performClick()
            // The first tap on Today sets the start of the range and the second tap sets its end,
            // so the range covers the day the top-ups were made.
            repeat(2) { compose.onNode(hasText("Today", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick) }
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText("Apply filters").performClick()
            // Waits up to 10 s for the unfiltered total to disappear. The 250.00 that must remain
            // is the one top-up that passes every filter.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("GHS 265.00", substring = true)).fetchSemanticsNodes().isEmpty() }
            compose.onNode(hasText("GHS 250.00", substring = true)).assertExists()
            openFilters()
            compose.onNodeWithText("Remove filters").performClick()
            app.waitForText("GHS 265.00", substring = true)
        }
    }

    /** Logs [walletNumber] in and opens transaction history from the drawer. */
    private fun openHistory(walletNumber: String) = app.launch().also { app.openFromDrawer(compose, walletNumber, "Transactions") }

    /** The filter icon: a drawable icon, described by a generated view id. */
    private fun openFilters() = compose.onNode(hasClickAction() and SemanticsMatcher("filter icon") {
        // A description made only of digits sets this icon apart from the named icons, such as
        // Outlined.Download.
        it.config.getOrNull(SemanticsProperties.ContentDescription)?.single()?.all(Char::isDigit) == true
    }).performClick()

    /**
     * Opens a dropdown by the text it shows and picks a value. The wait after each click lets the
     * menu appear before the value is looked up.
     */
    private fun pick(dropDown: String, value: String) {
        compose.onNodeWithText(dropDown).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(value).performClick()
        compose.waitForIdle()
    }

    companion object {
        /** A merchant [walletNumber] whose verified wallet [msisdn] made one top-up per amount in [cents]. */
        fun topups(walletNumber: String, msisdn: String, vararg cents: Long): String {
            // The token from creating the merchant authorises the wallet setup and every top-up,
            // and the function returns it.
            val token = MerchantFixture.merchant(walletNumber)
            MerchantFixture.freshDevice()
            MerchantFixture.wallet(token, msisdn, verified = true)
            for (c in cents) {
                // The amount is sent in cents, and every top-up goes to the same fixed destination
                // number.
                val body = """{"topUpAmountInCents":$c,"walletDestinationAccount":"233500000001","mobileWalletSource":"$msisdn","currency":"GHS"}"""
                val request = Request.Builder().url(TestServers.backend.baseUrl() + "/api/v1/topup").header("Authorization", "Bearer $token")
                    .post(body.toRequestBody("application/json".toMediaType())).build()
                // check throws IllegalStateException on any status outside 2xx. Its lambda reads
                // the response body only in that case, so the server's answer becomes the failure
                // message.
                OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.body!!.string() } }
            }
            return token
        }
    }
}
