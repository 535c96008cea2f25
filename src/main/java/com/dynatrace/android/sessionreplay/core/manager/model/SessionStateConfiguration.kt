/*
 * Holds an immutable snapshot of session replay flags, built through a mutable Builder whose
 * setters each return the builder for chaining. The builder normalizes input as it is set: a null
 * screen-record opt-in becomes false, and the traffic percentage is clamped to 0..100. build()
 * consults the injected DiceSimulator only when screen recording is opted in.
 */
package com.dynatrace.android.sessionreplay.core.manager.model

import com.dynatrace.android.sessionreplay.core.utils.DiceSimulator

/**
 * Represents the current state of the session replay configuration.
 *
 * This class tracks various configuration flags and settings related to session replay,
 * including opt-in states, capture status, crash reporting options, and traffic control
 * settings.
 */
data class SessionStateConfiguration(
    val crashReportingOptIn: Boolean,
    val trimCrashOptIn: Boolean,
    val screenRecordOptIn: Boolean,
    val fullSessionConfigReceived: Boolean,
    val capture: Boolean,
    val crashEnabled: Boolean,
    val trafficControlPercentage: Int,
    val diceResult: DiceSimulator.DiceResult
) {
    /**
     * Every field starts false, zero or PENDING, so a bare build() yields an all-off configuration
     * without rolling the dice.
     */
    class Builder(private val diceSimulator: DiceSimulator) {
        private var crashReportingOptIn: Boolean = false
        /**
         * Passed to the built object as trimCrashOptIn.
         */
        private var crashOptIn: Boolean = false
        private var screenRecordOptIn: Boolean = false
        private var fullSessionConfigReceived: Boolean = false
        private var capture: Boolean = false
        private var crashEnabled: Boolean = false
        private var trafficControlPercentage: Int = 0

        /**
         * Kept across build() calls, so a later build without screen-record opt-in returns the
         * last rolled result rather than PENDING.
         */
        private var diceResult = DiceSimulator.DiceResult.PENDING

        fun withCrashReportingOptIn(crashReportingOptIn: Boolean) = apply {
            this.crashReportingOptIn = crashReportingOptIn
        }

        fun withCrashOptIn(crashOptIn: Boolean) = apply {
            this.crashOptIn = crashOptIn
        }

        fun withScreenRecordOptIn(screenRecordOptIn: Boolean?) = apply {
            this.screenRecordOptIn = screenRecordOptIn ?: false
        }

        fun withFullSessionConfigReceived(fullSessionConfigReceived: Boolean) = apply {
            this.fullSessionConfigReceived = fullSessionConfigReceived
        }

        fun withCapture(capture: Boolean) = apply {
            this.capture = capture
        }

        fun withCrashEnabled(crashEnabled: Boolean) = apply {
            this.crashEnabled = crashEnabled
        }

        fun withTrafficControlPercentage(trafficControlPercentage: Int) = apply {
            this.trafficControlPercentage =
                if (trafficControlPercentage in 0..100) {
                    trafficControlPercentage
                } else if (trafficControlPercentage < 0) {
                    0
                } else {
                    100
                }
        }

        fun build(): SessionStateConfiguration {
            // Without screen-record opt-in no roll happens, so a fresh builder keeps PENDING; each
            // opted-in build rolls anew with the clamped percentage.
            if (screenRecordOptIn) {
                diceResult = diceSimulator.rollDice(100, trafficControlPercentage)
            }

            return SessionStateConfiguration(
                crashReportingOptIn = crashReportingOptIn,
                trimCrashOptIn = crashOptIn,
                screenRecordOptIn = screenRecordOptIn,
                fullSessionConfigReceived = fullSessionConfigReceived,
                capture = capture,
                crashEnabled = crashEnabled,
                trafficControlPercentage = trafficControlPercentage,
                diceResult = diceResult
            )
        }
    }
}
