/*
 * Continuation step bound to the given coroutine context; resuming it returns the delivered value
 * or rethrows its exception, adding no logic of its own.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PassThroughContinuationImpl(completion: Continuation<Any?>?, context: CoroutineContext?) : ContinuationImpl(completion, context) {
        override fun invokeSuspend(result: Result<Any?>): Any? {
            return result.getOrThrow()
        }
    }
