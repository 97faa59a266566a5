/*
 * Keeps one shared SingletonState in an atomic reference and reads it. When nothing has been
 * stored, it falls back to a fixed default, so callers never receive null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicSingleton {

    public static final SingletonState DEFAULT = new SingletonState();

    public final AtomicReference current = new AtomicReference();

    public static final AtomicSingleton INSTANCE = new AtomicSingleton();

    public final SingletonState get() {
        SingletonState state = (SingletonState) current.get();
        return state == null ? DEFAULT : state;
    }
}
