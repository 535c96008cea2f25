/*
 * Holds one shared NO_DECISION marker symbol, which is compared by reference.
 */
package coroutines.main;

import kotlinx.coroutines.internal.Symbol;

public abstract class DecisionSymbols {
    public static final Symbol noDecision = new Symbol("NO_DECISION");
}
