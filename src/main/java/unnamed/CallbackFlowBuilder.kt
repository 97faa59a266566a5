/*
 * Runs a producer block as a channel flow. Once the block returns, it requires the send side to be
 * closed already and throws otherwise. create rebuilds the builder with the same block but a new
 * context, capacity or overflow policy, so adjusted copies keep the same check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
    val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowBuilder<T>(
    block,
    context,
    capacity,
    onBufferOverflow
) {
    override suspend fun collectTo(
        scope: ProducerScope<T>
    ) {
        super.collectTo(scope)

        val isClosedForSend: Boolean =
            scope.isClosedForSend

        // An open channel here means the block finished without closing it, which this builder
        // treats as an error.
        if (isClosedForSend) {
            return
        }

        throw IllegalStateException(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = CallbackFlowBuilder(
        block = block,
        context = context,
        capacity = capacity,
        onBufferOverflow = onBufferOverflow
    )
}
