package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** A Typeface from the first font's file, or null when it cannot be opened. */
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return Typeface.create(new Typeface.Builder(pfd.getFileDescriptor()).build(), style);
        } catch (IOException e) {
            return null;
        }
    }
}
