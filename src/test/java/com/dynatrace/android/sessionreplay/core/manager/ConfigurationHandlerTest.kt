/*
 * Checks that two visit-id updates queued back to back chain: each renames from the id the one
 * before it produced, and the tracking state ends on the last id. The executor and the task
 * manager only record what they are given. The test therefore runs the queued blocks itself and
 * then reads the parameters of the recorded tasks.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.Task
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulatorImpl
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the module's Android classes, without the app
class ConfigurationHandlerTest {

    @Test
    fun visitIdRenamesQueuedBackToBackChainFromOneIdToTheNext() {
        // The module's executor runs each block later, on its own queue.
        val queued = mutableListOf<(Context) -> Unit>()
        // Holds each block instead of running it, so both updateVisitId calls below are queued
        // before either one runs.
        val executor = object : ContextExecutor {
            override fun execute(action: Function1<Context, Unit>) { queued += action }
            // Throws IllegalStateException if the handler takes the coroutine path, which fails
            // the test.
            override fun executeWithCoroutine(action: Function2<Context, CoroutineScope, Unit>) = error("not used")
        }
        val tasks = mutableListOf<Task>()
        val state = TrackingState().apply { currentVisitId = "7_3-0" }
        // Records tasks without running them, so the assertion sees the parameters each update
        // enqueued, in order.
        val handler = ConfigurationHandlerImpl(executor, state, object : TaskManager {
            override fun enqueueTask(context: Context, task: Task) { tasks += task }
        }, DeviceResolutionProviderImpl(), SessionStateConfiguration.Builder(DiceSimulatorImpl()),
            SessionStateCalculatorImpl(), SrParamCalculatorImpl())

        handler.updateVisitId(7, 3, 1)
        handler.updateVisitId(7, 3, 2)
        // Runs the blocks in the order they were queued. The first moves 7_3-0 to 7_3-1, so the
        // second must start from 7_3-1, not from the 7_3-0 the state held when it was queued.
        queued.forEach { it(ApplicationProvider.getApplicationContext()) }

        assertEquals(listOf(UpdateSessionVisitIdUseCase.Params("7_3-0", "7_3-1"), UpdateSessionVisitIdUseCase.Params("7_3-1", "7_3-2")),
            tasks.map { it.params })
        assertEquals("7_3-2", state.currentVisitId)
    }
}
