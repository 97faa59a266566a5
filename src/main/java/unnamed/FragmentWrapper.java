/*
 * A Disposable holding one androidx.fragment.app.s instance, passed in through the constructor.
 */
package unnamed;

public final class FragmentWrapper implements Disposable {
    public final androidx.fragment.app.s activity;

    public FragmentWrapper(androidx.fragment.app.s activity) {
        this.activity = activity;
    }
}
