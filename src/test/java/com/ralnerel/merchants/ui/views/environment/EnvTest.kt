/*
 * Checks the environment badge for whichever build type runs, branching on AppConfig.IS_DEBUG. A
 * debug build shows the Debug and ENV labels and switches from DEV to PROD through the sheet. A
 * release build shows neither and keeps AppConfig.ENV at PROD even after the auth store is told to
 * use DEV.
 */
package com.ralnerel.merchants.ui.views.environment

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.store.IData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The environment badge and sheet: a debug build (-Dbuild.type=debug) switches, a release build shows neither. */
@RunWith(RobolectricTestRunner::class)
class EnvTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppDriver(compose)

    @Test
    fun badgeSwitchesTheEnvironmentOnlyInADebugBuild() {
        // Clears the JVM-wide stores so the app starts in its default environment, which the debug
        // branch expects to be DEV.
        IData.clearStates()
        app.launch().use {
            if (AppConfig.IS_DEBUG) {
                compose.onNodeWithText("Debug").assertExists()
                compose.onNodeWithText("ENV: ${AppEnv.DEV.title}").performClick()
                compose.onNodeWithText(AppEnv.PROD.title).performClick()
                app.waitForText("ENV: ${AppEnv.PROD.title}")
                assertEquals(AppEnv.PROD, AppConfig.ENV)
            } else {
                assertTrue(compose.onAllNodes(hasText("ENV:", substring = true)).fetchSemanticsNodes().isEmpty())
                compose.onNodeWithText("Debug").assertDoesNotExist()
                // A release build keeps PROD whatever was chosen.
                IData.authStore.setEnvironment(AppEnv.DEV)
                assertEquals(AppEnv.PROD, AppConfig.ENV)
            }
        }
    }
}
