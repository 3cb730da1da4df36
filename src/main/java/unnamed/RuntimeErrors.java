/*
 * Always throws IllegalStateException with the given message; it never returns normally.
 */
package unnamed;

public class RuntimeErrors {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
