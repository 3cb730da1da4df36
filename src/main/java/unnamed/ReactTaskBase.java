/*
 * Empty abstract base type with no members, so subclasses inherit only the type itself.
 */
package unnamed;

public abstract class ReactTaskBase {
}
