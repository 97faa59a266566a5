/*
 * Function0 that passes the stored Gc to a static Gc method chosen by kind: 0 calls Gc.b and any
 * other value calls Gc.a.
 */
package unnamed;

import com.inmobi.media.Gc;

import kotlin.jvm.functions.Function0;

public final class GcSupplier implements Function0 {
    public final int kind;
    public final Gc source;

    public GcSupplier(Gc source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Gc source = this.source;
        switch (i) {
            case 0:
                return Gc.b(source);
            default:
                return Gc.a(source);
        }
    }
}
