package unnamed

import kotlin.coroutines.coroutineContext

// Type 0 forwards an upstream flow, type 1 emits [source] once, any other type runs [source] as a block on a SafeCollector.
public class FlowAdapter(
    val source: Any?,
    val type: Int,
) : Flow<Any?> {
    override suspend fun collect(
        collector: FlowCollector<Any?>,
    ) {
        when (type) {
            0 -> (source as UpstreamFlow<Any?>).collect(
                ForwardingCollector(
                    collector,
                    0
                )
            )
            1 -> collector.emit(source)

            else -> {
                val intercepted =
                    SafeCollector(collector, coroutineContext)

                // releaseIntercepted runs in finally, so it happens whether the block completes or
                // throws.
                try {
                    (source as suspend (SafeCollector<Any?>) -> Unit)
                        .invoke(intercepted)
                } finally {
                    intercepted.releaseIntercepted()
                }
            }
        }
    }
}
