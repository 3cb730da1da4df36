/*
 * Fetches the requested font through FontsContract and reduces the reply to the first font's
 * result code and URI. A non-OK fetch status is thrown as a RuntimeException. cleanUp drops
 * loaderCallback under lock, the only place this class changes it after construction.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontRequest;
import android.provider.FontsContract;

/** Loads the emoji font of its FontRequest and that font's metadata; DispatchRunnable2 kind 13 runs it. */
public class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public LoadCallback loaderCallback;

    public FontMetadataLoader(Context context, FontRequest request, LoadCallback loaderCallback) {
        this.context = context;
        this.request = request;
        this.loaderCallback = loaderCallback;
    }

    public FontResult retrieveFontInfo() throws PackageManager.NameNotFoundException {
        // fetchFonts blocks while it queries the font provider, so it must run off the main
        // thread; the null cancellation signal means the fetch cannot be cancelled.
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            // Any status other than STATUS_OK becomes an unchecked exception whose message
            // includes the status code.
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        // Only the first font in the family is used, and its own result code is passed on for the
        // caller to check.
        FontsContract.FontInfo font = result.getFonts()[0];
        return new FontResult(font.getResultCode(), font.getUri());
    }

    public void cleanUp() {
        // Clearing under lock means code that reads loaderCallback under the same lock sees either
        // the callback or null.
        synchronized (lock) {
            loaderCallback = null;
        }
    }
}
