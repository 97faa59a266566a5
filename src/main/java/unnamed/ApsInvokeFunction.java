/*
 * Wraps one of eight static helper calls, each taking the same controller and ad, in a Function0
 * so it can be passed around as a deferred action. The constructor's index picks which helper
 * invoke runs, and invoke returns that helper's result unchanged.
 */
package unnamed;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsAdController;
import com.amazon.aps.ads.ApsAdController$apsAdListenerInternal$1;

import kotlin.jvm.functions.Function0;

public final class ApsInvokeFunction implements Function0 {
    public final ApsAdController adController;
    public final ApsAd ad;
    /**
     * Values 0 to 6 select a specific case; every other value, including negatives, falls to the
     * default case.
     */
    public final int switchIndex;

    public ApsInvokeFunction(ApsAdController apsAdController, ApsAd apsAd, int i) {
        this.switchIndex = i;
        this.adController = apsAdController;
        this.ad = apsAd;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                return ApsAdController$apsAdListenerInternal$1.h(this.adController, this.ad);
            case 1:
                return ApsAdController$apsAdListenerInternal$1.b(this.adController, this.ad);
            case 2:
                return ApsAdController$apsAdListenerInternal$1.g(this.adController, this.ad);
            case 3:
                return ApsAdController$apsAdListenerInternal$1.d(this.adController, this.ad);
            case 4:
                return ApsAdController$apsAdListenerInternal$1.e(this.adController, this.ad);
            case 5:
                return ApsAdController$apsAdListenerInternal$1.a(this.adController, this.ad);
            case 6:
                return ApsAdController$apsAdListenerInternal$1.c(this.adController, this.ad);
            default:
                return ApsAdController$apsAdListenerInternal$1.f(this.adController, this.ad);
        }
    }
}
