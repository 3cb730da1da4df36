/*
 * Holds coroutine semaphore settings, maxSpinCycles and segmentSize, which are read through
 * RuntimeConfig.systemPropInt from the named properties when the class initializes, along with
 * four named marker symbols for slot states.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles = RuntimeConfig.systemPropInt(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final NamedSymbol permit = new NamedSymbol("PERMIT", 1);
    public static final NamedSymbol taken = new NamedSymbol("TAKEN", 1);
    public static final NamedSymbol broken = new NamedSymbol("BROKEN", 1);
    public static final NamedSymbol cancelled = new NamedSymbol("CANCELLED", 1);

    public static final int segmentSize = RuntimeConfig.systemPropInt(16, 12, "kotlinx.coroutines.semaphore.segmentSize");

}
