/*
 * Always passes 0 to the base constructor; the int overload ignores its argument.
 */
package unnamed;

public class DefaultAdapter extends AdapterBase {
    public DefaultAdapter() {
        super(0);
    }

    public DefaultAdapter(int i) {
        super(0);
    }
}
