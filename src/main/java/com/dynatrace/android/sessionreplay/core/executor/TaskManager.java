/*
 * Accepts a Task together with an Android Context so that it can be enqueued.
 */
package com.dynatrace.android.sessionreplay.core.executor;

import android.content.Context;

public interface TaskManager {
    void enqueueTask(Context context, Task task);
}
