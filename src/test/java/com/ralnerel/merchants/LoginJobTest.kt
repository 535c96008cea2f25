package com.ralnerel.merchants

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun loginShowsTheHomeScreen() {
        val app = AppDriver(compose)
        TestServers.start()
        AppDriver.newAccount("501234567", "shop@example.com", "Secret#123")
        app.launch().use {
            app.login("501234567", "Secret#123")
            Thread.sleep(1500)
            compose.waitForIdle()
            println(app.screen())
        }
    }
}
