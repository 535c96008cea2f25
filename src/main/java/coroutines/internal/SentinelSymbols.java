/*
 * Exposes one shared Symbol named NULL, a marker told apart from real values by reference.
 */
package coroutines.internal;

import kotlinx.coroutines.internal.Symbol;

public abstract class SentinelSymbols {
    public static final Symbol nullSymbol = new Symbol("NULL");

    static {
        new Symbol("UNINITIALIZED");
        new Symbol("DONE");
    }
}
