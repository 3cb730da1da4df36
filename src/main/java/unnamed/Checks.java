/*
 * fail always throws an AssertionError with the message and never returns normally.
 */
package unnamed;

public class Checks {
    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
