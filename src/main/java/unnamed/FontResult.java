/*
 * A fetched font's result code and its content URI.
 */
package unnamed;

import android.net.Uri;

public class FontResult {
    public final int resultCode;
    public final Uri uri;

    public FontResult(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
