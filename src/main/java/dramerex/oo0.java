/*
 * Function that closes the CloseableHandle it receives and returns Unit, so it fits where a
 * one-argument callback must return a value.
 */
package dramerex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.ArityLambda;
import unnamed.CloseableHandle;

public final class oo0 extends ArityLambda implements Function1 {
    public static final oo0 a = new oo0();

    public oo0() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        CloseableHandle it = (CloseableHandle) obj;
        it.close();
        return Unit.INSTANCE;
    }
}
