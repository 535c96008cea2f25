/*
 * Sets the stored environment to TEST and checks that a release build still reports PROD. In a
 * debug build it checks that TEST is honoured, that its address comes from a system property, and
 * that a STAGING override maps to DEV.
 */
package com.ralnerel.merchants.helpers

import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs in both builds: .ci/run runs it again in a debug build (-Dbuild.type=debug). */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun theStoredEnvironmentIsHonouredOnlyInADebugBuildAndItsAddressIsASetting() {
        val prefs = Preferences.generalPreferences(ApplicationProvider.getApplicationContext())
        AppConfig.ENV = AppEnv.TEST
        // A release build ends the test here, after one assertion.
        if (!AppConfig.IS_DEBUG) {
            assertEquals(AppEnv.PROD, AppConfig.ENV)
            return
        }
        assertEquals(AppEnv.TEST, AppConfig.ENV)
        System.setProperty("merchants.api.url.test", "http://merchant-backend.test:18080")
        try {
            assertEquals("http://merchant-backend.test:18080", AppConfig.BASE_URL)
        } finally {
            // The property is cleared in finally, so a failed assertion does not leave the address
            // set for later tests in the same JVM.
            System.clearProperty("merchants.api.url.test")
        }

        Preferences.setEnvOverride(prefs, "STAGING")
        assertEquals(AppEnv.DEV, AppConfig.ENV)
    }
}
