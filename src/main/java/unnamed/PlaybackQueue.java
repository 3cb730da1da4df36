/*
 * Keeps every PlaybackRequest in arrival order, with position naming the current one. speak bumps
 * utteranceId, resets speaking, pauseTime and stallCount under lock, and flushes the engine with
 * the item's text. Reader, registered as the engine's progress listener, tracks elapsed time
 * within the utterance. Its onDone clears speaking only when the finished id matches the latest
 * utteranceId. currentState and currentEntry give snapshots of the playing flag and the current
 * item.
 */
package unnamed;

import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;

/** The items to read, the one at position being spoken, and the speech progress the watchdog checks. */
public class PlaybackQueue {
    public final Object lock = new Object();
    public final TtsEngine tts;
    public final Reader reader = new Reader(this);
    public final ArrayList<PlaybackRequest> items = new ArrayList<>();
    public int position;
    public long positionOffset;
    public boolean speaking;
    public long pauseTime;
    public long lastPlayhead;
    public int stallCount;
    public int utteranceId;

    public PlaybackQueue(TtsEngine tts) {
        this.tts = tts;
    }

    public void speak(PlaybackRequest item) {
        synchronized (lock) {
            // Each speak gets a fresh id, so a done callback from a flushed earlier utterance
            // carries an older id and is ignored; after two speaks, a late onDone for id 1 leaves
            // speaking true.
            utteranceId++;
            speaking = true;
            pauseTime = 0L;
            stallCount = 0;
            // Resets the playhead before the new utterance begins.
            reader.position = 0L;
            // QUEUE_FLUSH drops whatever the engine was saying. The call is made under lock so
            // that utteranceId and the speaking state stay in step with onDone.
            tts.textToSpeech.speak(item.text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utteranceId));
        }
    }

    public void restartSpeech() {
        speak(currentEntry().item);
    }

    public State currentState() {
        synchronized (lock) {
            // Playing means speaking with no pause time recorded; a pauseTime of 0 means not
            // paused.
            return new State(speaking && pauseTime == 0L);
        }
    }

    public Entry currentEntry() {
        // An out-of-range position gives an Entry with a null item rather than throwing.
        return new Entry(position < items.size() ? items.get(position) : null);
    }

    public static class State {
        public final boolean playing;

        State(boolean playing) {
            this.playing = playing;
        }
    }

    public static class Entry {
        public final PlaybackRequest item;

        Entry(PlaybackRequest item) {
            this.item = item;
        }
    }

    /** Moves position (ms reached in the current utterance) on the engine's progress callbacks. */
    public static class Reader extends UtteranceProgressListener {
        public final PlaybackQueue queue;
        public long startedAt;
        public long position;

        Reader(PlaybackQueue queue) {
            this.queue = queue;
        }

        @Override
        public void onStart(String utteranceId) {
            // Records elapsed milliseconds since boot at the start of the utterance, as the base
            // for position.
            startedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            // position measures time since onStart, not the character range; a range callback 1200
            // ms after onStart, for example, sets 1200.
            position = SystemClock.elapsedRealtime() - startedAt;
        }

        @Override
        public void onDone(String utteranceId) {
            synchronized (queue.lock) {
                // Ids are compared as strings because the engine returns the string that was
                // passed to speak.
                if (utteranceId.equals(String.valueOf(queue.utteranceId))) {
                    queue.speaking = false;
                }
            }
        }

        @Override
        public void onError(String utteranceId) {
            // An error ends the utterance the same way completion does.
            onDone(utteranceId);
        }
    }
}
