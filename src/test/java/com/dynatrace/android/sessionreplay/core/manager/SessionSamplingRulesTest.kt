package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.SrParamCalculator.NotificationType.NEW_SESSION
import com.dynatrace.android.sessionreplay.core.manager.SrParamCalculator.NotificationType.STATUS_CHANGED
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulatorImpl
import com.dynatrace.android.sessionreplay.model.SessionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Session state and the "sr" parameter from the configuration: traffic control, crash and screen-record opt-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the module's Android classes, without the app
class SessionSamplingRulesTest {
    /**
     * Every other switch is fixed on: full config received, capture and crash reporting. Only the
     * traffic-control percentage and three flags vary. The percentages used are 0 or 100, where
     * the same outcome is expected on every run.
     */
    private fun config(trafficControl: Int, screenRecord: Boolean = true, crashOptIn: Boolean = true, crashEnabled: Boolean = true) =
        SessionStateConfiguration.Builder(DiceSimulatorImpl()).withScreenRecordOptIn(screenRecord)
            .withCrashReportingOptIn(true).withCrashOptIn(crashOptIn).withFullSessionConfigReceived(true)
            .withCapture(true).withCrashEnabled(crashEnabled).withTrafficControlPercentage(trafficControl).build()

    /**
     * Results in order: session state, "sr" for a new session, then "sr" after a status change.
     * For example, sampled in gives FULL, "1r3", "1rkf".
     */
    private fun rules(config: SessionStateConfiguration) = listOf(SessionStateCalculatorImpl().calculate(config),
        SrParamCalculatorImpl().calculate(NEW_SESSION, config), SrParamCalculatorImpl().calculate(STATUS_CHANGED, config))

    @Test
    fun trafficControlPicksFullSessionsAndTheCrashFlagsDecideTheOthers() {
        // Sampled in (100 %): the full session is recorded.
        assertEquals(listOf(SessionState.FULL, "1r3", "1rkf"), rules(config(100)))
        // Sampled out (0 %): kept only for a crash, the failed roll marked with 2.
        assertEquals(listOf(SessionState.CRASH, "1r3", "1rk2"), rules(config(0)))
        // Crashes off on the server: a trimmed crash session.
        assertEquals(SessionState.TRIM_CRASH, rules(config(0, crashEnabled = false))[0])
        // No screen recording: no roll, a trimmed crash session with the crash opt-in flag c.
        assertEquals(listOf(SessionState.TRIM_CRASH, "1c3", "1ckf"), rules(config(100, screenRecord = false)))
        // Neither screen recording nor crash replay: recording only.
        assertEquals(SessionState.RECORDING, rules(config(100, screenRecord = false, crashOptIn = false))[0])
    }
}
