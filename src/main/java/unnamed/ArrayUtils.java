/*
 * Small array helpers: range fill, keeping the non-null elements in order, and resetting
 * IntObjectHashMap control words.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayUtils {
    public static void resetMetadata(long[] metadata) {
        // Sets every byte to 0x80, which marks all eight slots of each word as empty.
        Arrays.fill(metadata, 0x8080808080808080L);
    }

    public static void fill(Object[] array, Object value, int from, int to) {
        Arrays.fill(array, from, to, value);
    }

    /**
     * An array with no non-null elements gives an empty list.
     */
    public static <T> ArrayList<T> filterNotNull(T[] array) {
        ArrayList<T> result = new ArrayList<>();
        for (T item : array) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
