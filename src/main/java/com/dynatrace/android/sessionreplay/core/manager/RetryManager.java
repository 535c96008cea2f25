/*
 * Takes an action plus a failure callback to retry, and can clear its counter.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RetryManager {
    void clearCounter();
    void manageRetry(Function0<Unit> action, Function0<Unit> onFailure);
}
