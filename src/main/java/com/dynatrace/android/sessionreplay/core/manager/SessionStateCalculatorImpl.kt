/*
 * Maps a session state configuration to a SessionState by checking the cases of the when in order,
 * so the first match wins. Case 2 is checked before the crash cases, so a passed dice result with
 * screen record opt-in always gives FULL.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulator
import com.dynatrace.android.sessionreplay.model.SessionState

class SessionStateCalculatorImpl : SessionStateCalculator {
    /**
     * Example: with screenRecordOptIn true, dice FAILED and crashReportingOptIn true, crashEnabled
     * true gives CRASH, while crashEnabled false with capture true gives TRIM_CRASH. Without
     * capture or crashEnabled the result falls through to RECORDING.
     */
    override fun calculate(configuration: SessionStateConfiguration): SessionState =
        when {
            // case 1
            !configuration.screenRecordOptIn && !configuration.trimCrashOptIn ->
                SessionState.RECORDING

            // case 2
            configuration.screenRecordOptIn &&
                configuration.diceResult == DiceSimulator.DiceResult.PASSED ->
                SessionState.FULL

            // case 3
            (configuration.crashEnabled || configuration.capture) &&
                configuration.crashReportingOptIn &&
                configuration.screenRecordOptIn &&
                configuration.crashEnabled ->
                SessionState.CRASH

            // case 4
            (configuration.crashEnabled || configuration.capture) &&
                configuration.crashReportingOptIn &&
                !(configuration.screenRecordOptIn && configuration.crashEnabled) ->
                SessionState.TRIM_CRASH

            else -> SessionState.RECORDING
        }
}
