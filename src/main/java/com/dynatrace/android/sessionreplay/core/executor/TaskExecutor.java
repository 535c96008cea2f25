/*
 * Runs a Task, and implementers may throw JSONException, which callers must handle.
 */
package com.dynatrace.android.sessionreplay.core.executor;

import org.json.JSONException;

public interface TaskExecutor {
    void execute(Task task) throws JSONException;
}
