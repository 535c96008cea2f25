package app.frame;

import callbacks.FrameCallback;

import android.view.Choreographer;

import java.util.concurrent.Executor;

/**
 * The frame executor.
 */
public final class FrameExecutor implements Executor
{
    /**
     * The choreographer.
     */
    public final Choreographer choreographer;

    /**
     * The initialization constructor.
     *
     * @param choreographer the choreographer to be used.
     */
    public FrameExecutor(Choreographer choreographer)
    {
        // The choreographer is kept as given; every task is posted to it, so tasks run on the
        // thread that owns it.
        this.choreographer = choreographer;
    }

    @Override
    public final void execute(Runnable r)
    {
        // Each task is wrapped in its own callback and runs once, at the next frame, not at once
        // on the calling thread.
        FrameCallback callback = new FrameCallback(r, 1);
        this.choreographer.postFrameCallback(callback);
    }
}
