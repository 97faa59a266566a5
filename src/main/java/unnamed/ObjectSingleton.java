/*
 * One shared instance of an element type with no members of its own; use INSTANCE rather than
 * constructing new ones.
 */
package unnamed;

public final class ObjectSingleton extends BaseElement {
    public static final ObjectSingleton INSTANCE = new ObjectSingleton();
}
