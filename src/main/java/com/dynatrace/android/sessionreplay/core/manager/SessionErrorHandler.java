/*
 * Handles an expired-session signal that takes no arguments, and a beacon error for a session id,
 * which yields a BeaconResult.
 */
package com.dynatrace.android.sessionreplay.core.manager;

import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult;
import com.dynatrace.android.sessionreplay.model.APIError;

public interface SessionErrorHandler {
    void handleExpiredError();

    @SuppressWarnings("unused")
    BeaconResult handleBeaconError(String sessionId, APIError error);
}
