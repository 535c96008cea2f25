/*
 * Opens Contact Us from the home drawer and checks each entry. The phone and email rows start dial
 * and sendto intents, which Robolectric's shadow application records for nextStartedActivity. The
 * legal rows open a notice over the screen. A notice counts as open when its title is on screen
 * twice, and as closed when only the row's own title remains.
 */
package com.ralnerel.merchants.ui.views.services

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.ui.views.home.Merchants.launchHome
import com.ralnerel.merchants.ui.views.home.Merchants.show
import com.ralnerel.merchants.MerchantApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactUsJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun contactUsOpensDialerMailAndLegalNotices() {
        AppDriver.newAccount("503000004", "contact503000004@example.com", "Secret#123")
        app.launchHome(compose, "503000004", "Secret#123").use {
            compose.onAllNodesWithContentDescription("Outlined.Menu").onFirst().performClick() // the toolbar's
            app.show("Contact Us")
            compose.onNodeWithText("Contact Us").performClick()
            app.show("Get in touch")
            // Each nextStartedActivity call takes the oldest recorded intent off the list, so the
            // checks below must follow the clicks in order.
            val started = shadowOf(ApplicationProvider.getApplicationContext<MerchantApplication>())

            compose.onNodeWithText("+233 20 000 0000").performClick()
            started.nextStartedActivity.let {
                assertEquals(Intent.ACTION_DIAL, it.action)
                // The shown number's spaces are dropped in the tel URI.
                assertEquals("tel:+233200000000", it.dataString)
            }
            compose.onNodeWithText("support@merchant.example").performClick()
            started.nextStartedActivity.let {
                assertEquals(Intent.ACTION_SENDTO, it.action)
                assertEquals("mailto:support@merchant.example", it.dataString)
            }
            // Each legal entry opens its notice over the screen (its title shown a second time).
            fun shown(title: String) = compose.onAllNodes(hasText(title)).fetchSemanticsNodes().size
            compose.onNodeWithText("Terms & Conditions").performClick()
            compose.waitUntil(5_000) { shown("Terms & Conditions") == 2 }
            // The last close icon is taken as the notice's, lying over the screen beneath it.
            compose.onAllNodesWithContentDescription("Outlined.Close").onLast().performClick()
            compose.waitUntil(5_000) { shown("Terms & Conditions") == 1 }
            compose.onNodeWithText("Privacy Policy").performClick()
            compose.waitUntil(5_000) { shown("Privacy Policy") == 2 }
        }
    }
}
