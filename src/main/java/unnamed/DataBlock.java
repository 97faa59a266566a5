/*
 * Holds an id, an offset, a length and a byte array, with equality and hashing that use the
 * array's contents rather than its identity. The constructor stores the array reference it is
 * given.
 */
package unnamed;

import java.util.Arrays;

public final class DataBlock {
    public final byte[] data;
    public final int id;

    public final int offset;
    public final int length;

    public DataBlock(int id, int offset, int length, byte[] data) {
        this.id = id;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Only instances of exactly DataBlock compare equal; subclasses are rejected.
        if (DataBlock.class != obj.getClass()) {
            return false;
        }
        DataBlock dataBlock = (DataBlock) obj;
        return this.id == dataBlock.id
                && this.offset == dataBlock.offset
                && this.length == dataBlock.length
                && Arrays.equals(this.data, dataBlock.data);
    }

    @Override
    public final int hashCode() {
        // For array hash h, id 1, offset 2 and length 3 the result is ((h + 31) * 31 + 2) * 31 +
        // 3; int overflow wraps silently.
        return ((((Arrays.hashCode(this.data) + this.id * 31) * 31) + this.offset) * 31)
                + this.length;
    }
}
