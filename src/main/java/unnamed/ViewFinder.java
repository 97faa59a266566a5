/*
 * Abstract lookup of a view by id and a visibility query, both left for subclasses to implement.
 */
package unnamed;

import android.view.View;

public abstract class ViewFinder {

	public abstract View findViewById(int viewId);

	public abstract boolean isShown();

}
