/*
 * A run of audio bytes labelled with an id.
 */
package unnamed;

public class OutputSegment {
    public final String id;
    public final byte[] bytes;

    public OutputSegment(String id, byte[] bytes) {
        this.id = id;
        this.bytes = bytes;
    }
}
