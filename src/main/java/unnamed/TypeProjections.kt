/*
 * Builds invariant KTypeProjections from a KType through a static companion helper; instances hold
 * no state and ignore the marker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

public class TypeProjections(
    @Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?,
) {
    public companion object {
        @JvmStatic
        public fun invariantOf(
            type: KType,
        ): KTypeProjection =
            KTypeProjection(
                variance = KVariance.INVARIANT,
                type = type,
            )
    }
}
