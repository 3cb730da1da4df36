/*
 * Abstract subclass of ReactTaskBase that declares no members of its own.
 */
package unnamed;

public abstract class BaseFrameTask extends ReactTaskBase {
}
