package callbacks;

import android.view.Choreographer;

/**
 * A frame callback that runs its runnable when the frame comes.
 */
public final class FrameCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;
    /**
     * The type is fixed at construction; doFrame runs the runnable whatever its value.
     */
    public final int type;

    public FrameCallback(Runnable runnable, int type) {
        this.runnable = runnable;
        this.type = type;
    }

    /**
     * frameTimeNanos is not read; the callback runs on the looper thread of the Choreographer it
     * was posted to.
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.type) {
            // Type 1 is a task that FrameExecutor posted: it runs once, at this frame.
            default:
                this.runnable.run();
        }
    }
}
