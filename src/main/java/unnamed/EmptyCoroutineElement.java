/*
 * Implements kotlin.coroutines.f and adds no members of its own.
 */
package unnamed;

public final class EmptyCoroutineElement implements kotlin.coroutines.f {
}
