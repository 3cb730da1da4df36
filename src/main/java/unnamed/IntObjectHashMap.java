/*
 * put spreads the key with a multiply, starts at the slot picked by the hash's bits above the low
 * seven, and probes linearly. It writes into the first empty slot it meets, or replaces the value
 * when it finds an equal key. growthLimit counts inserts left before resize rebuilds the table at
 * 2n+1 slots and re-inserts every full slot through put. Nothing removes entries, so slots are
 * only ever empty or full.
 */
package unnamed;

/**
 * Open-addressing map from int to Object. capacity is 2^n - 1; metadata holds one control byte a
 * slot, 8 a word: 0x80 empty, the hash's low 7 bits when full, 0xFF at index capacity, and one
 * spare last word.
 */
public class IntObjectHashMap {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public long[] metadata = SupportStatics.EMPTY_GROUP;
    public int capacity;
    public int growthLimit;

    public void put(int key, Object value) {
        // This check comes before the probe, so updating an existing key while the limit is 0
        // still resizes; the first put on an empty map builds 7 slots.
        if (growthLimit == 0) {
            resize(capacity == 0 ? 7 : capacity * 2 + 1);
        }
        // The multiply wraps on overflow and mixes low key bits into high ones.
        int hash = key * 0x9E3779B9;
        // The unsigned shift keeps the value non-negative, so the remainder is a valid index; for
        // example, hash 0x380 with capacity 7 gives 7 % 7 = 0.
        int index = (hash >>> 7) % capacity;
        while (true) {
            int control = control(metadata, index);
            if (control == 0x80) {
                // Slot i sits in word i/8 at bit 8*(i%8); slot 10, for example, is byte 2 of word
                // 1, at shift 16.
                int shift = (index & 7) << 3;
                // Clears the old byte, then stores the hash's low 7 bits, which are always below
                // 0x80, so the slot now reads as full.
                metadata[index >> 3] = metadata[index >> 3] & ~(0xFFL << shift) | ((long) (hash & 0x7F) << shift);
                keys[index] = key;
                values[index] = value;
                size++;
                growthLimit--;
                return;
            }
            // A full slot's control byte is below 0x80, so only full slots are compared by key.
            if (control < 0x80 && keys[index] == key) {
                values[index] = value;
                return;
            }
            // Wraps to 0 after the last slot; the loop ends only because growthLimit always leaves
            // at least one empty slot.
            index = (index + 1) % capacity;
        }
    }

    private static int control(long[] metadata, int index) {
        return (int) (metadata[index >> 3] >>> ((index & 7) << 3)) & 0xFF;
    }

    private void resize(int newCapacity) {
        int[] oldKeys = keys;
        Object[] oldValues = values;
        long[] oldMetadata = metadata;
        int oldCapacity = capacity;
        capacity = newCapacity;
        keys = new int[newCapacity];
        values = new Object[newCapacity];
        // (n + 15) / 8 words cover n slots, the sentinel byte and one spare word; 7 slots, for
        // example, need 2 words.
        metadata = new long[(newCapacity + 15) / 8];
        ArrayUtils.resetMetadata(metadata);
        // Sets the byte at index capacity to 0xFF; for capacity 7 that is byte 7 of word 0.
        metadata[newCapacity >> 3] |= 0xFFL << ((newCapacity & 7) << 3);
        // size restarts at 0 because the re-inserts below count each entry again.
        size = 0;
        // Allows all but about one slot in eight, and 6 of 7 for the smallest table; for example,
        // 15 slots allow 14 entries.
        growthLimit = newCapacity == 7 ? 6 : newCapacity - newCapacity / 8;
        for (int i = 0; i < oldCapacity; i++) {
            if (control(oldMetadata, i) < 0x80) {
                put(oldKeys[i], oldValues[i]);
            }
        }
    }
}
