/*
 * Mutable holder of a creation Date and an integer version, with no behaviour.
 */
package unnamed;

import java.util.Date;

public final class TimestampedRecord {
    public Date createdAt;
    public int version;
}
