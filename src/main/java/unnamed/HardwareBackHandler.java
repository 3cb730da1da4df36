/*
 * Runs the default back-press behaviour when called.
 */
package unnamed;

public interface HardwareBackHandler {
    void invokeDefaultOnBackPressed();
}
