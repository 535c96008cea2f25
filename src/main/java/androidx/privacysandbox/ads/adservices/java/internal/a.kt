package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

// Completes the future's completer once the deferred finishes and returns the given tag.
class a<T>(
    val a: Deferred<*>,
    val b: T
) : CallbackToFutureAdapter.Resolver<T> {
    override fun attachCompleter(
        completer: CallbackToFutureAdapter.Completer<T>
    ): Any? {
        // The completion handler is registered before returning, so a deferred that already
        // finished still completes the future.
        a.invokeOnCompletion(
            `CoroutineAdapterKt$asListenableFuture$1$1`(
                completer, a
            )
        )
        // The returned tag serves only as the future's description.
        return b
    }
}
