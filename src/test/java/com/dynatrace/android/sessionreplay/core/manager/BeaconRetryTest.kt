/*
 * Checks the beacon send retry limit against the stub beacon server in TestServers. A session is
 * configured to send to that server and one event is tracked. After that, each schedulerFlowTask
 * is one send attempt. Setup resets the singletons and the stop flag, and registers
 * MessengerService before the worker is created. Tasks run synchronously through onHandleWork by
 * reflection.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.executor.newSessionFlowTask
import com.dynatrace.android.sessionreplay.core.executor.saveAgentConfigTask
import com.dynatrace.android.sessionreplay.core.executor.schedulerFlowTask
import com.dynatrace.android.sessionreplay.core.executor.services.MessengerService
import com.dynatrace.android.sessionreplay.core.executor.services.UseCaseQueueJobIntentService
import com.dynatrace.android.sessionreplay.core.executor.trackEventTask
import com.dynatrace.android.sessionreplay.core.injection.AgentInjection
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.data.db.DatabaseManager
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.NavigationType
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState
import com.ralnerel.merchants.TestServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the module alone, without the app's start
class BeaconRetryTest {

    @Test
    fun serverErrorsAreRetriedThreeTimesThenReplayStops() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        listOf(AgentInjection::class.java, DatabaseManager::class.java).forEach { cls ->
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // Cleared because the assertions below read this shared flag to see when replay stops.
        UseCaseQueueJobIntentService.stopRequested = false
        val messenger = Robolectric.setupService(MessengerService::class.java).onBind(Intent())
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, MessengerService::class.java), messenger)
        val worker = Robolectric.setupService(UseCaseQueueJobIntentService::class.java)
        val handle = UseCaseQueueJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        // A local helper so each task runs synchronously on the test thread, which lets the counts
        // be checked right after each call.
        fun run(task: Task) = handle.invoke(worker, Intent().putExtra("task", task))

        TestServers.start()
        val beacons = TestServers.beacons
        // Points the agent configuration at the stub server's URL, so the scheduler's sends reach
        // it.
        run(saveAgentConfigTask(SaveAgentConfigurationUseCase.Params("retry-app", beacons.url(), false, true)))
        run(newSessionFlowTask(Session("5060000", "5060000_1-0", 1920, 1080, sessionState = SessionState.FULL)))
        // One event under the session's visit id gives the scheduler something to send.
        run(trackEventTask(TrackEventUseCase.Params("5060000_1-0", NavigationEvent(NavigationType.BACK))))

        // Counted relative to the server's current total, so only this test's rejections are
        // compared.
        val rejectedBefore = beacons.rejected().size
        // The server answers the next requests with 500. The checks below show four of them are
        // rejected.
        beacons.failWith(500, 4)
        repeat(3) { run(schedulerFlowTask("5060000_1-0")) }
        // Three failures in a row are three rejected requests and do not yet request a stop.
        assertEquals(rejectedBefore + 3, beacons.rejected().size)
        assertFalse(UseCaseQueueJobIntentService.stopRequested)

        run(schedulerFlowTask("5060000_1-0")) // the fourth failure in a row stops replay
        assertEquals(rejectedBefore + 4, beacons.rejected().size)
        assertTrue(UseCaseQueueJobIntentService.stopRequested)
        // After the stop, another scheduler run sends no request at all. requestCount shows this,
        // while rejected could not, since an unsent request is never rejected.
        val requests = beacons.requestCount()
        run(schedulerFlowTask("5060000_1-0")) // nothing more is sent
        assertEquals(requests, beacons.requestCount())
    }
}
