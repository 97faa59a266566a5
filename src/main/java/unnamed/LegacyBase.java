/*
 * Abstract subclass of HelperBase that adds no members.
 */
package unnamed;

public abstract class LegacyBase extends HelperBase {}
