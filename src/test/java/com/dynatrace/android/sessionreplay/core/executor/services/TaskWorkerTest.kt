/*
 * Runs session-replay tasks synchronously through UseCaseQueueJobIntentService.onHandleWork,
 * invoked by reflection on a service that Robolectric set up, and reads the results back from the
 * module's SQLite database. setUp resets the per-process singletons and the stop flag. It then
 * registers MessengerService for binding before creating the worker, because the worker binds it.
 * Each test starts with newSessionFlowTask for a visit id and then tracks events under that same
 * id.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.executor.newSessionFlowTask
import com.dynatrace.android.sessionreplay.core.executor.resetEmergencyStopStatusTask
import com.dynatrace.android.sessionreplay.core.executor.trackEventTask
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.SaveScreenshotUseCase
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfoHelper
import com.dynatrace.android.sessionreplay.data.screenshots.hashing.MD5ByteArrayHasher
import com.dynatrace.android.sessionreplay.model.Checkpoint
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.NavigationType
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.UIMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the module alone, without the app's start
class TaskWorkerTest {

    /**
     * As a getter, it asks ApplicationProvider again on each access instead of holding on to one
     * test's application.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var worker: UseCaseQueueJobIntentService

    @Before
    fun setUp() {
        // The data graph and database are per process; each test gets its own, on its own files.
        listOf(AgentInjection::class.java, DatabaseManager::class.java).forEach { cls ->
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // The stop flag is shared by all tests and a stop can leave it true, so it is cleared
        // before each test.
        UseCaseQueueJobIntentService.stopRequested = false
        // The worker binds MessengerService to hand stop requests to the lifecycle.
        val messenger = Robolectric.setupService(MessengerService::class.java).onBind(Intent())
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, MessengerService::class.java), messenger)
        // Created only after the messenger is registered, so the worker's bind during setup finds
        // it.
        worker = Robolectric.setupService(UseCaseQueueJobIntentService::class.java)
    }

    /**
     * onHandleWork is not public, so it is invoked by reflection with the task in the "task"
     * extra. It runs on the test thread, so storage is done by the time run returns.
     */
    private fun run(task: Task) {
        UseCaseQueueJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(worker, Intent().putExtra("task", task))
    }

    /**
     * getOrNull()!! fails the test if the lookup returned a failure rather than a list.
     */
    private fun storedEvents(visitId: String): List<Event> =
        DatabaseManager.getInstance(context).getEventDAO().getByVisitId(visitId).getOrNull()!!

    @Test
    fun trackedEventsReadBackFromSqliteWithTheirScreenshotMovedOutOfTmp() {
        // Events tracked below use the same visit id, 7_1-0, so they belong to this session.
        run(newSessionFlowTask(Session("7", "7_1-0", 1920, 1080)))

        // The observer's part: the screenshot goes to tmp under its MD5 before the task is queued.
        val image = ByteArray(2048) { it.toByte() }
        // The info supplies the id and size that the scroll event carries. With a 2048-byte image,
        // the stored screenshotSize read back is 2048.
        val info = ScreenshotInfoHelper(MD5ByteArrayHasher()).getScreenshotInfo(image)
        // Goes through the module's own use-case factory, so the tmp location and file name are
        // the ones the track task looks for.
        AgentInjection.get().dataAccessUseCaseFactory.saveTmpScreenshotUseCase.start(SaveScreenshotUseCase.Params(info, image))
        val scroll = ScrollEvent(12, 340, startTime = Date(1_000), screenshotId = info.id, screenshotSize = info.size,
            uiMetadata = UIMetadata(800, 400, 10, 20, true))
        // Checkpoint times are offsets from startTime. The last one at 120 gives an endTime of
        // 2_000 + 120 = 2_120, which is checked below.
        val gesture = GestureEvent(startTime = Date(2_000)).apply {
            addCheckpoint(Checkpoint(0, 5, 6))
            addCheckpoint(Checkpoint(120, 50, 60))
        }
        // Each event is a separate task, as it would be when taken from the queue.
        listOf(scroll, gesture).forEach { run(trackEventTask(TrackEventUseCase.Params("7_1-0", it))) }

        // Events are matched by id, so the checks do not depend on the order in which the DAO
        // returns them.
        val stored = storedEvents("7_1-0").associateBy { it.id }
        val readScroll = stored.getValue(scroll.id) as ScrollEvent
        // Every scroll field, including the UI metadata object, must survive the database round
        // trip unchanged.
        assertEquals(listOf(12, 340, 1_000L, info.id, 2048L, scroll.uiMetadata),
            listOf(readScroll.x, readScroll.y, readScroll.startTime.time, readScroll.screenshotId, readScroll.screenshotSize, readScroll.uiMetadata))
        val readGesture = stored.getValue(gesture.id) as GestureEvent
        assertEquals(listOf(0L to 5, 120L to 50), readGesture.checkpoints.map { it.elapsedTime to it.x })
        assertEquals(2_120L, readGesture.endTime.time)

        // Tracking the scroll event is what moved the file: before it, the file was only in tmp.
        assertTrue(File(context.filesDir, "screenshots/${info.id}").exists())
        assertFalse(File(context.filesDir, "tmp/${info.id}").exists())
        assertEquals(32, info.id.length) // MD5 in hex
    }

    @Test
    fun afterAnEmergencyStopEventsAreDroppedUntilANewSessionResetsIt() {
        run(newSessionFlowTask(Session("8", "8_1-0")))
        // After the stop, the tracked event is dropped instead of stored.
        worker.stop()
        run(trackEventTask(TrackEventUseCase.Params("8_1-0", NavigationEvent(NavigationType.BACK))))
        assertTrue(storedEvents("8_1-0").isEmpty())

        // Only the reset task lifts the stop. The BACK event dropped earlier is not recovered, so
        // HOME is the only stored event.
        run(resetEmergencyStopStatusTask())
        run(trackEventTask(TrackEventUseCase.Params("8_1-0", NavigationEvent(NavigationType.HOME))))
        assertEquals(listOf(NavigationType.HOME), storedEvents("8_1-0").map { (it as NavigationEvent).navType })
    }
}
