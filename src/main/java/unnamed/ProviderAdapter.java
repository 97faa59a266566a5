/*
 * Function0 that passes the stored l1 to a static l1 method chosen by kind: 0 calls d, 1 calls e
 * and any other value calls a.
 */
package unnamed;

import com.inmobi.media.l1;

import kotlin.jvm.functions.Function0;

public final class ProviderAdapter implements Function0 {
    public final int kind;
    public final l1 source;

    public ProviderAdapter(l1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        l1 source = this.source;
        switch (i) {
            case 0:
                return l1.d(source);
            case 1:
                return l1.e(source);
            default:
                return l1.a(source);
        }
    }
}
