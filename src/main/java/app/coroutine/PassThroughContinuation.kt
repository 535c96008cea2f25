/*
 * Continuation step for restricted suspend functions: resuming it returns the delivered value or
 * rethrows the delivered exception unchanged.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class PassThroughContinuation(completion: Continuation<Any?>?) : RestrictedContinuationImpl(completion) {
        override fun invokeSuspend(result: Result<Any?>): Any? {
            return result.getOrThrow()
        }
    }
