/*
 * Simulates a random dice roll that passes or fails against a threshold.
 */
package com.dynatrace.android.sessionreplay.core.utils;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class DiceSimulatorImpl implements DiceSimulator {
    @Override // com.dynatrace.android.sessionreplay.core.utils.DiceSimulator
    public DiceSimulator.DiceResult rollDice(int sides, int expectedValue) {
        // Rolls uniformly in 1..sides inclusive and passes when the roll is at most expectedValue.
        // For example, sides 100 and expectedValue 25 give a 25% pass chance, and an expectedValue
        // at or above sides always passes.
        return RangesKt.random(new IntRange(1, sides), Random.Default) <= expectedValue ? DiceSimulator.DiceResult.PASSED : DiceSimulator.DiceResult.FAILED;
    }
}
