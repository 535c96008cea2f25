/*
 * Rolls a die with the given number of sides against an expected value, giving passed, failed or
 * pending.
 */
package com.dynatrace.android.sessionreplay.core.utils

interface DiceSimulator {
    fun rollDice(sides: Int, expectedValue: Int): DiceResult

    enum class DiceResult {
        PASSED,
        FAILED,
        PENDING,
    }
}
