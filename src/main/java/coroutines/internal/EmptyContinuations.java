/*
 * Shared zero-length continuation array, so callers that need an empty array don't allocate one.
 */
package coroutines.internal;

import kotlin.coroutines.Continuation;

public abstract class EmptyContinuations {
    public static final Continuation[] EMPTY = new Continuation[0];
}
