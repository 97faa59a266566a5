/*
 * Defers one of two static MaxFullscreenAdImpl calls, each given the stored ad and callback.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdTask implements Runnable {

    public final int opCode;

    public final MaxFullscreenAdImpl adImpl;

    public final com.applovin.impl.e3 callback;

    public FullscreenAdTask(MaxFullscreenAdImpl maxFullscreenAdImpl, com.applovin.impl.e3 callback, int opCode) {
        this.opCode = opCode;
        this.adImpl = maxFullscreenAdImpl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int opCode = this.opCode;
        com.applovin.impl.e3 callback = this.callback;
        MaxFullscreenAdImpl adImpl = this.adImpl;
        // Only 0 selects q; every other opCode, negatives included, falls through to u, so no
        // value is ever rejected.
        switch (opCode) {
            case 0:
                MaxFullscreenAdImpl.q(adImpl, callback);
                return;
            default:
                MaxFullscreenAdImpl.u(adImpl, callback);
                return;
        }
    }
}
