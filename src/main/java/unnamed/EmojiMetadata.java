/*
 * Pairs an emoji typeface with the raw bytes of its metadata.
 */
package unnamed;

import android.graphics.Typeface;

public class EmojiMetadata {
    public final Typeface typeface;
    public final byte[] data;

    public EmojiMetadata(Typeface typeface, byte[] data) {
        this.typeface = typeface;
        this.data = data;
    }
}
