package com.dynatrace.android.sessionreplay.core.usecases.beacon.model

/**
 * Outcome of sending one beacon, as the sync use cases act on it: sent; not sent now, keep the job
 * and stop this batch; or stop syncing.
 */
enum class BeaconResult {
    SUCCESS,
    /**
     * NETWORK_ERROR keeps the job for a later try; STOP_ERROR ends syncing altogether.
     */
    NETWORK_ERROR,
    STOP_ERROR,
}
