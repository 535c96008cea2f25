/*
 * Computes a SessionState from the given SessionStateConfiguration, with one calculation per call.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration;
import com.dynatrace.android.sessionreplay.model.SessionState;

public interface SessionStateCalculator {
    SessionState calculate(SessionStateConfiguration sessionToUpdate);
}
