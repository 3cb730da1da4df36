/*
 * Text to read, with the list index it was given when queued.
 */
package unnamed;

public class PlaybackRequest {
    public final int itemId;
    public final String text;

    public PlaybackRequest(int itemId, String text) {
        this.itemId = itemId;
        this.text = text;
    }
}
