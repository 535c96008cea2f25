package com.ralnerel.merchants.ui.views.services

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
            compose.onNodeWithContentDescription("Outlined.Menu").performClick()
            app.show("Contact Us")
            compose.onNodeWithText("Contact Us").performClick()
            app.show("Get in touch")
            val started = shadowOf(ApplicationProvider.getApplicationContext<MerchantApplication>())

            compose.onNodeWithText("+233 20 000 0000").performClick()
            started.nextStartedActivity.let {
                assertEquals(Intent.ACTION_DIAL, it.action)
                assertEquals("tel:+233200000000", it.dataString)
            }
            compose.onNodeWithText("support@merchant.example").performClick()
            started.nextStartedActivity.let {
                assertEquals(Intent.ACTION_SENDTO, it.action)
                assertEquals("mailto:support@merchant.example", it.dataString)
            }
            compose.onNodeWithText("Terms & Conditions").performClick()
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Outlined.Close").performClick()
            compose.onNodeWithText("Privacy Policy").performClick()
            compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Privacy Policy")).fetchSemanticsNodes().size > 1 }
        }
    }
}
