/*
 * Holds one shared vf1 built with ke3.STRING twice and empty text.
 */
package unnamed;

public abstract class EmptyStringValues {
    public static final dramerex.vf1 EMPTY_STRING = new dramerex.vf1(dramerex.ke3.STRING, dramerex.ke3.STRING, "");
}
