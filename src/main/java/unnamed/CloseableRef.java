/*
 * Wraps a value with a closed flag; close only sets that flag. isValid is false for null or for a
 * closed ref, and closeSafely ignores null.
 */
package unnamed;

public class CloseableRef {
    public final Object value;
    public boolean closed;

    public CloseableRef(Object value) {
        this.value = value;
    }

    public void close() {
        closed = true;
    }

    public static boolean isValid(CloseableRef ref) {
        return ref != null && !ref.closed;
    }

    public static void closeSafely(CloseableRef ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
