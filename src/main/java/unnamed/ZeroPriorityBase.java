/*
 * Always passes 0 to PriorityBase, whichever constructor is used.
 */
package unnamed;

public class ZeroPriorityBase extends PriorityBase {
    public ZeroPriorityBase() {
        super(0);
    }

    public ZeroPriorityBase(int value) {
        super(0);
    }
}
