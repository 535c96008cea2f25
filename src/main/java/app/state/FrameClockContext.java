/*
 * Stateless singleton implementing kotlin.coroutines.a; INSTANCE is the only instance this file
 * creates.
 */
package app.state;

public final class FrameClockContext implements kotlin.coroutines.a {
    public static final FrameClockContext INSTANCE = new FrameClockContext();
}
