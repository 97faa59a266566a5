/*
 * Keeps a major/minor version pair and five SparseArray tables, all created empty by the
 * constructor, plus two collaborator references that start null.
 */
package unnamed;

import android.util.SparseArray;

public final class ComponentRegistry
{

    /**
     * Never set by the constructor, so it stays null until a caller assigns it; keyManager is the
     * same.
     */
    public SerializerRegistry serializerRegistry;
    public final SparseArray primitiveMap;
    public final SparseArray keyTypeMap;
    public final SparseArray serializerMap;
    public final SparseArray parserMap;
    public final SparseArray templateMap;
    public final int majorVersion;
    public final int minorVersion;
    public RegistryKeyManager keyManager;

    public ComponentRegistry(int major, int minor)
    {
        majorVersion = major;
        minorVersion = minor;
        primitiveMap = new SparseArray();
        keyTypeMap = new SparseArray();
        serializerMap = new SparseArray();
        parserMap = new SparseArray();
        templateMap = new SparseArray();
    }
}
