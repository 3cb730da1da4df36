package unnamed;

import java.io.IOException;
import java.nio.MappedByteBuffer;

/** Reads the Emji entry of an OpenType font's meta table. */
public class MetadataReader {
    private static final int META_TAG = 0x6D657461;
    private static final int EMJI_TAG = 0x456D6A69;

    public static byte[] read(MappedByteBuffer font) throws IOException {
        int tableCount = font.getShort(4) & 0xFFFF;
        for (int i = 0; i < tableCount; i++) {
            // Table records follow the 12-byte header: tag, checksum, offset, length.
            if (font.getInt(12 + 16 * i) == META_TAG) {
                int meta = font.getInt(12 + 16 * i + 8);
                int mapCount = font.getInt(meta + 12);
                for (int j = 0; j < mapCount; j++) {
                    // Data maps follow the meta header's four words: tag, offset in meta, length.
                    int map = meta + 16 + 12 * j;
                    if (font.getInt(map) == EMJI_TAG) {
                        byte[] data = new byte[font.getInt(map + 8)];
                        font.get(meta + font.getInt(map + 4), data);
                        return data;
                    }
                }
            }
        }
        throw new IOException("Font has no meta table with an Emji entry");
    }
}
