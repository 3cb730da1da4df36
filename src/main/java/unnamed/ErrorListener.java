/*
 * Callback that receives each reported PlaybackError.
 */
package unnamed;

public interface ErrorListener {
    void onError(PlaybackError error);
}
