package unnamed;

import android.util.Log;

import java.util.ArrayDeque;

/** Writes queued OutputSegments to the AudioTrack of each active OutputTrack; DispatchRunnable2 kind 26 runs its loop. */
public class PlaybackOutput {
    public final Object lock = new Object();
    public boolean stopped;
    public final OutputLog log = new OutputLog();
    public final TrackSet activeTracks = new TrackSet();
    public OutputSegment currentSegment;
    public OutputSegment nextSegment;
    public final ArrayDeque<OutputSegment> pendingBuffers = new ArrayDeque<>();
    /** Bytes of the current segment: writeIndex to be written in all, readIndex written so far. */
    public int writeIndex;
    public int readIndex;
    /** Segments taken up for writing, and those written to every track. */
    public int submittedCount;
    public int completedCount;
    public final Listener listener;

    public PlaybackOutput(Listener listener) {
        this.listener = listener;
    }

    public void enqueue(OutputSegment segment) {
        synchronized (lock) {
            pendingBuffers.add(segment);
            lock.notifyAll();
        }
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    /** Writes the current segment to every active track; returns -1 when nothing is queued, else 0. */
    public long pump() {
        OutputSegment segment;
        synchronized (lock) {
            if (readIndex == writeIndex) {
                if (currentSegment != null) {
                    completedCount++;
                }
                currentSegment = pendingBuffers.poll();
                nextSegment = pendingBuffers.peek();
                if (currentSegment == null) {
                    return -1L;
                }
                submittedCount++;
                readIndex = 0;
                writeIndex = currentSegment.bytes.length;
            }
            segment = currentSegment;
        }
        for (OutputTrack track : activeTracks) {
            int written = track.audioTrack.write(segment.bytes, readIndex, writeIndex - readIndex);
            if (written < 0) {
                throw new IllegalStateException("AudioTrack " + track.id + " write failed: " + written);
            }
        }
        synchronized (lock) {
            readIndex = writeIndex;
        }
        return 0L;
    }

    public void releaseOutput() {
        for (OutputTrack track : activeTracks) {
            track.audioTrack.release();
        }
        activeTracks.clear();
    }

    public interface Listener {
        void onTrackFailed(String id);
    }

    public static class OutputLog {
        public void warn(String message) {
            Log.w("PlaybackOutput", message);
        }
    }
}
