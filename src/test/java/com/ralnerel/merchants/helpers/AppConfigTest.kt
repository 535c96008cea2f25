package com.ralnerel.merchants.helpers

import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun debugBuildsHonourTheStoredEnvironmentAndItsAddressSetting() {
        val prefs = Preferences.generalPreferences(ApplicationProvider.getApplicationContext())
        assertTrue(AppConfig.IS_DEBUG)
        assertEquals(AppEnv.DEV, AppConfig.ENV)

        AppConfig.ENV = AppEnv.TEST
        assertEquals(AppEnv.TEST, AppConfig.ENV)
        System.setProperty("merchants.api.url.test", "http://merchant-backend.test:18080")
        try {
            assertEquals("http://merchant-backend.test:18080", AppConfig.BASE_URL)
        } finally {
            System.clearProperty("merchants.api.url.test")
        }

        Preferences.setEnvOverride(prefs, "STAGING")
        assertEquals(AppEnv.DEV, AppConfig.ENV)
    }
}
