/*
 * Set of OutputTracks that keeps insertion order and ignores a track already present.
 */
package unnamed;

import java.util.LinkedHashSet;

public class TrackSet extends LinkedHashSet<OutputTrack> {
}
