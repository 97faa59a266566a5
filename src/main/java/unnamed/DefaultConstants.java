/*
 * Exposes a shared default value; interface fields are implicitly public, static and final.
 */
package unnamed;

public interface DefaultConstants {
    dramerex.um0 DEFAULT = dramerex.um0.a;
}
