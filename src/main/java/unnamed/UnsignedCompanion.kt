package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// Stateless holder; the marker parameter only distinguishes this constructor.
public class UnsignedCompanion(
    @Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?,
)
