/*
 * Returns the shared FrameClockContext for every clock; the clock argument is never read.
 */
package app.state;

import androidx.compose.runtime.MonotonicFrameClock;

public abstract class MonotonicClockHelper {
    public static kotlin.coroutines.a getFrameClockContext(MonotonicFrameClock clock) {
        return FrameClockContext.INSTANCE;
    }
}
