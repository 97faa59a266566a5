/*
 * Base for repeated double fields held in a primitive array, with random access.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class MutableDoubleList extends AbstractProtoList implements RandomAccess {

    public double[] array;

    public abstract void addDouble(double value);

    public abstract void checkIndex(int index);
}
