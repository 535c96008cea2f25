/*
 * Ties a coroutine HandlerContext to one Runnable, so disposing the handle cancels that runnable's
 * pending post.
 */
package async.handlers;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class RemoveCallbackHandle implements DisposableHandle {

    public final HandlerContext handler;

    public final Runnable task;

    public RemoveCallbackHandle(HandlerContext handlerContext, Runnable runnable) {
        this.handler = handlerContext;
        this.task = runnable;
    }

    /**
     * Calls removeCallbacks on the context's c with the same Runnable instance that was stored at
     * construction.
     */
    @Override
    public final void dispose() {
        this.handler.c.removeCallbacks(this.task);
    }
}
