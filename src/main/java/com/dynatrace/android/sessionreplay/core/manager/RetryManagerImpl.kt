/*
 * Counts retries up to three: calls one to three increment the counter and run retryLambda; the
 * fourth resets it to zero and runs maxRetriesLambda, after which the cycle starts again.
 */
package com.dynatrace.android.sessionreplay.core.manager

class RetryManagerImpl: RetryManager {

    private var retryCount = 0

    override fun manageRetry(
        maxRetriesLambda: () -> Unit,
        retryLambda: () -> Unit
    ) {
        if (retryCount < MAX_RETRIES) {
            retryCount++
            retryLambda()
        } else {
            clearCounter()
            maxRetriesLambda()
        }
    }

    override fun clearCounter() {
        this.retryCount = 0
    }

    companion object {
        private const val MAX_RETRIES = 3
    }
}
