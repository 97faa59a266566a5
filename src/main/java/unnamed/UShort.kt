/*
 * Wraps a Short as an unsigned 16-bit value.
 */
package unnamed

public class UShort(
    @JvmField
    public val value: Short,
) : Comparable<UShort> {
    /**
     * Masking with 0xffff turns raw -1 into 65535, so it sorts above 1 and prints as 65535.
     */
    public override fun compareTo(
        other: UShort,
    ): Int =
        (value.toInt() and 0xffff).compareTo(
            other = other.value.toInt() and 0xffff,
        )

    override fun equals(other: Any?): Boolean =
        other is UShort && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = (value.toInt() and 0xffff).toString()

    public companion object
}
