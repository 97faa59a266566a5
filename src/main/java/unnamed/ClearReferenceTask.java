/*
 * A background task that sets field a of the tx2 holder given to the constructor to null and
 * returns null.
 */
package unnamed;

import dramerex.iy1;
import dramerex.tx2;

public final class ClearReferenceTask extends iy1 {
    @Override
    public final Object doInBackground(Object[] params) {
        ((tx2) this.b).a = null;
        return null;
    }

    public ClearReferenceTask(tx2 holder) {
        super(holder);
    }
}
