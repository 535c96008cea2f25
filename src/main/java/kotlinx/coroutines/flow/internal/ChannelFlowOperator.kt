package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Without a buffer, the channel is skipped whenever the context change needs no dispatch.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when only upstream collection is needed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context)
            // The context is unchanged, so collect upstream directly in the caller's coroutine.
            if (newContext == collectContext)
                return flowCollect(collector)
            // Only non-dispatcher elements differ, so switch context in place without dispatching.
            // The wrapped collector emits downstream back in collectContext.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return withContextUndispatched(
                    newContext,
                    collector.withUndispatchedContextCollector(collectContext),
                    block = { flowCollect(it) }
                )
        }
        /*
         * Slow path when we need to buffer between upstream and downstream
         */
        
        super.collect(collector)
    }
    
    /**
     * Implement this function to perform the actual [flow] collection into the
     * specified [collector] with possibly a different content type.
     */
    
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)
    
    override fun toString(): String = "$flow -> ${super.toString()}"
}
