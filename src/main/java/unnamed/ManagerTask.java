/*
 * Runnable that passes the stored m to a static m method chosen by kind: 0 calls a, 1 calls e and
 * any other value calls c.
 */
package unnamed;

import com.applovin.impl.sdk.m;

public final class ManagerTask implements Runnable {
    public final int kind;
    public final m manager;

    public ManagerTask(m manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        m manager = this.manager;
        switch (i) {
            case 0:
                m.a(manager);
                return;
            case 1:
                m.e(manager);
                return;
            default:
                m.c(manager);
                return;
        }
    }
}
