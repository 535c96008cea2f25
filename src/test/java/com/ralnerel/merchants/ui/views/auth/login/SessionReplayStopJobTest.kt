package com.ralnerel.merchants.ui.views.auth.login

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.executor.services.RunningJobScheduler
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.ralnerel.merchants.AppDriver
import com.ralnerel.merchants.TestServers
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.beacon.Beacon
import stubs.beacon.BeaconServer

/** A 429 answer to what replay sends stops it at once and removes its data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RunningJobScheduler::class])
class SessionReplayStopJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aCrashSessionAnswered429StopsReplayAndClearsItsData() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Lambdas re-query on each call, so the wait below sees the data as it is deleted.
        val sessions = { DatabaseManager.getInstance(context).getSessionDAO().getAll().getOrNull().orEmpty() }
        // list() gives null once the directory is gone, read as empty.
        val screenshots = { File(context.filesDir, "screenshots").list().orEmpty().toList() }
        AppDriver(compose).launch().use { scenario ->
            compose.tap(scenario, hasText("Log in"))
            // A stored session is needed so the crash has something to upload.
            compose.waitUntil(10_000) { sessions().isNotEmpty() }
            // Set before the crash, so the crash session's upload is the one that gets the 429.
            TestServers.beacons.failWith(429, 1)
            Thread { throw IllegalStateException("crash of a worker thread") }.apply { start(); join() }
            // The sessions are deleted first, then the screenshots.
            compose.waitWhileWorkersRun { TestServers.beacons.rejected().isNotEmpty() && sessions().isEmpty() && screenshots().isEmpty() }
            // Recording stops as well as the data being removed.
            assertFalse(SessionReplayManager.lifecycleHandler.isRecording)
        }
    }

    companion object {
        /** The agent takes its beacon address as the application starts, so the servers start before it. */
        @JvmStatic @BeforeClass fun startServers() = TestServers.start()
    }
}

/** Waits up to ten seconds for [condition], sleeping between checks so the module's worker threads get to run. */
internal fun ComposeTestRule.waitWhileWorkersRun(condition: () -> Boolean) {
    // The deadline uses wall-clock time because the workers run on real threads, not on the
    // compose clock.
    val end = System.currentTimeMillis() + 10_000
    // Sleeping gives worker threads real time; waitForIdle drains the main thread in between.
    while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(200); waitForIdle() }
    // Checked again, so a timeout fails here with an assertion.
    assertTrue(condition())
}

/** The events of the data beacons that came (each beacon's chunks joined), in the order they happened. */
internal fun BeaconServer.sentEvents(): List<JSONObject> =
    beacons().filter { it.type() == Beacon.Type.JSON }.map { it.beaconId() }.distinct().mapNotNull { json(it) }
        .flatMap { JSONObject(it).getJSONArray("windows").getJSONObject(0).getJSONArray("views").let { views ->
            (0 until views.length()).flatMap { i -> views.getJSONObject(i).getJSONArray("events").let { e -> (0 until e.length()).map(e::getJSONObject) } }
        } }.sortedBy { it.getLong("startTime") }
