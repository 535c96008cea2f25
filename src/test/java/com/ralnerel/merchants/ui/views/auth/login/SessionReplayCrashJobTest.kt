package com.ralnerel.merchants.ui.views.auth.login

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.executor.services.RunningJobScheduler
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.model.EventType
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A crash of the running app sends the session that crashed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RunningJobScheduler::class])
class SessionReplayCrashJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aCrashSendsTheCrashedSession() {
        val db = DatabaseManager.getInstance(ApplicationProvider.getApplicationContext())
        // A lambda, so each call reads the database anew; single() fails unless exactly one
        // session is stored.
        val session = { db.getSessionDAO().getAll().getOrNull().orEmpty().single() }
        AppDriver(compose).launch().use { scenario ->
            compose.tap(scenario, hasText("Log in"))
            compose.waitUntil(10_000) { db.getEventDAO().getByVisitId(session().visitId).getOrNull().orEmpty().any { it.type == EventType.TOUCH } }

            Thread { throw IllegalStateException("crash of a worker thread") }.apply { start(); join() }
            // The crashed session goes out at once as data and image beacons.
            compose.waitWhileWorkersRun { TestServers.beacons.sentEvents().any { it.getString("type") == "touch" } }
            // sentEvents sorts by start time, so this order is the order in which the events
            // happened.
            assertEquals(listOf("startSession", "displayView", "touch"), TestServers.beacons.sentEvents().map { it.getString("type") })
            assertEquals(true, session().didCrash)
            assertEquals(session().visitId, TestServers.beacons.beacons().first().visitId())
        }
    }

    companion object {
        /** The agent takes its beacon address as the application starts, so the servers start before it. */
        @JvmStatic @BeforeClass fun startServers() = TestServers.start()
    }
}
