package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.dynatrace.android.internal.api.InstrumentorApi
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // started by hand, as MerchantApplication.onCreate does
class SessionReplayStartTest {

    @Test
    fun replayStartsWithTheAgentAndRecordsOnlyOnceTheUserOptsIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Starts the replay process and then the agent on the bare test Application; the lifecycle
        // handler is read only after both calls.
        InstrumentorApi.startReplayProcess(app)
        Callback.onCreate(app)
        val lifecycle = SessionReplayManager.lifecycleHandler
        // Started with the agent, but nothing is recorded without the user's opt-in. (The agent
        // and the module live for the whole JVM, so this test states the choice itself.)
        Dynatrace.applyUserPrivacyOptions(UserPrivacyOptions.builder().build())
        assertTrue(lifecycle.isStarted())
        assertFalse(lifecycle.isRecording)

        // Full opt-in: user-behavior collection level together with crash reporting and crash
        // replay opt-ins.
        Dynatrace.applyUserPrivacyOptions(
            UserPrivacyOptions.builder().withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                .withCrashReportingOptedIn(true).withCrashReplayOptedIn(true).build()
        )
        assertTrue(lifecycle.isRecording)

        // Shutting the agent down stops recording but leaves the handler started, and the agent
        // stays shut down for later tests in this JVM.
        Dynatrace.shutdown()
        assertFalse(lifecycle.isRecording)
        assertTrue(lifecycle.isStarted())
    }
}
