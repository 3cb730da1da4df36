/*
 * An AudioTrack with an id that names it, for example in write-failure messages.
 */
package unnamed;

import android.media.AudioTrack;

public class OutputTrack {
    public final String id;
    public final AudioTrack audioTrack;

    public OutputTrack(String id, AudioTrack audioTrack) {
        this.id = id;
        this.audioTrack = audioTrack;
    }
}
