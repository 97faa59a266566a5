/*
 * Gives one shared DEFAULT built with 14; otherwise it only forwards to SizedBase.
 */
package unnamed;

public final class SizedDefaultInstance extends SizedBase {
    public static final SizedDefaultInstance DEFAULT = new SizedDefaultInstance(14);

    public SizedDefaultInstance(int i) {
        super(i);
    }
}
