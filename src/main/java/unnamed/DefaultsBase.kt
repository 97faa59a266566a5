/*
 * Declares an empty sealed base type with no members or state.
 */
package unnamed

sealed class DefaultsBase
