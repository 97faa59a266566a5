/*
 * Function taking a ValueHolder and returning its getValue() result, shared through the single
 * instance in a.
 */
package dramerex;

import kotlin.jvm.functions.Function1;

import unnamed.ArityLambda;
import unnamed.ValueHolder;

public final class ll extends ArityLambda implements Function1 {
    public static final ll a = new ll();

    public ll() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ValueHolder it = (ValueHolder) obj;

        return it.getValue();
    }
}
