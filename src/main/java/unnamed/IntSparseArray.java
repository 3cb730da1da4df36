/*
 * put binary-searches the first size keys, then either overwrites the value at a match or shifts
 * the tail right by one to insert in order. When the arrays are full they are doubled, to at least
 * 4.
 */
package unnamed;

import java.util.Arrays;

/** int keys kept sorted, with their values at the same index. */
public class IntSparseArray {
    public int[] keys;
    public Object[] values;
    public int size;
    public boolean garbage;

    public IntSparseArray(int initialCapacity) {
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    public void put(int key, Object value) {
        int index = Arrays.binarySearch(keys, 0, size, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // binarySearch returns minus the insertion point minus one for a missing key, and ~ turns
        // that back into the insertion point; for example, -3 becomes 2.
        index = ~index;
        if (size == keys.length) {
            // The floor of 4 lets an array created with capacity 0 grow.
            keys = Arrays.copyOf(keys, Math.max(4, size * 2));
            values = Arrays.copyOf(values, keys.length);
        }
        // Shifting size - index entries opens a gap at index; when the key goes at the end, the
        // count is 0.
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }
}
