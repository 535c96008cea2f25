/*
 * Builds a short flag string from a session state configuration, with separate rules for each
 * notification type. The first character is 0 or 1, followed by letter and digit flags appended in
 * a fixed order. Most flags are added only after the full session configuration has been received.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulator

class SrParamCalculatorImpl : SrParamCalculator {
    override fun calculate(
        notificationType: SrParamCalculator.NotificationType,
        sessionStateConfig: SessionStateConfiguration,
    ): String =
        when (notificationType) {
            // Example: capture false, config not received and trimCrashOptIn true gives "0c";
            // config received with screenRecordOptIn true gives "1r3".
            SrParamCalculator.NotificationType.NEW_SESSION -> {
                with(StringBuilder()) {
                    // starts with 0 if agent is not capturing and the full session config was not received
                    if (!sessionStateConfig.capture && !sessionStateConfig.fullSessionConfigReceived) {
                        append("0")
                    } else {
                        append("1")
                    }
                    // Once the full config has been received, c needs screenRecordOptIn to be
                    // false while r needs it to be true, so the two never appear together.
                    if (sessionStateConfig.trimCrashOptIn &&
                        (!sessionStateConfig.fullSessionConfigReceived || !sessionStateConfig.screenRecordOptIn)
                    ) {
                        append("c")
                    }
                    if (sessionStateConfig.fullSessionConfigReceived) {
                        if (sessionStateConfig.screenRecordOptIn) {
                            append("r")
                        }
                        // 3 marks a received full configuration, whatever the opt-ins are.
                        append("3")
                    }
                    toString()
                }
            }

            // Example: capture false, percentage 0, crashEnabled true, config received,
            // screenRecordOptIn false, trimCrashOptIn true and dice FAILED gives "1ck2".
            SrParamCalculator.NotificationType.STATUS_CHANGED -> {
                with(StringBuilder()) {
                    // starts with 0 if agent is not capturing, has no traffic control percentage and crashes are disabled
                    when {
                        // Any one of capture, a positive traffic control percentage or
                        // crashEnabled is enough for the leading 1.
                        !sessionStateConfig.capture && sessionStateConfig.trafficControlPercentage <= 0 &&
                            !sessionStateConfig.crashEnabled -> append("0")
                        else -> append("1")
                    }

                    if (sessionStateConfig.trimCrashOptIn &&
                        (!sessionStateConfig.fullSessionConfigReceived || !sessionStateConfig.screenRecordOptIn)
                    ) {
                        append("c")
                    }
                    if (sessionStateConfig.fullSessionConfigReceived) {
                        if (sessionStateConfig.screenRecordOptIn) {
                            append("r")
                        }
                        if (sessionStateConfig.crashEnabled) {
                            append("k")
                        }
                        if (sessionStateConfig.trafficControlPercentage > 0) {
                            append("f")
                        }
                        // 2 is appended only for a FAILED dice result; a PASSED result adds
                        // nothing.
                        if (sessionStateConfig.diceResult == DiceSimulator.DiceResult.FAILED) {
                            append("2")
                        }
                    }
                    toString()
                }
            }
        }
}
