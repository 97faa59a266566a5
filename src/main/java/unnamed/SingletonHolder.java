/*
 * Holds one shared SingletonHolder instance, created when the class initialises.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SingletonHolder {
   @NotNull
   public static final SingletonHolder INSTANCE = new SingletonHolder();
}
