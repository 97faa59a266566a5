/*
 * Shares an upstream flow by wrapping each collector with the transform; collect never returns
 * normally.
 */
package unnamed

class TransformFlow<T>(
    val upstream: SharedFlow<T>,
    val transform: suspend FlowCollector<T>.() -> Unit
) : SharedFlow<T> {
    override suspend fun collect(
        collector: FlowCollector<T>
    ): Nothing {
        upstream.collect(SubscriptionCollector(
            collector,
            transform
        ))
    }
}
