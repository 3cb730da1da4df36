/*
 * Queues each started text as a PlaybackRequest and speaks it through the TextToSpeech instance
 * that Speaker owns. onCreate points the queue's TtsEngine at that instance, makes the queue's
 * Reader its progress listener, and schedules DispatchRunnable kind 9. onStartCommand appends the
 * new item and makes it current. It speaks at once only when the engine is READY and otherwise
 * parks the item in pendingStartItem. stopPlayback and onDestroy clear the speaking state and stop
 * or shut down the engine.
 */
package io.loopstring.readme.playback;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import unnamed.DispatchRunnable;
import unnamed.EngineState;
import unnamed.PlaybackQueue;
import unnamed.PlaybackRequest;
import unnamed.Speaker;
import unnamed.TtsEngine;

/** Speaks the text it is started with through the device's TextToSpeech engine. */
public class PlaybackService extends Service {
    public boolean destroyed;
    public PlaybackQueue queue;
    public PowerManager.WakeLock wakeLock;
    public long lastWakeLockRenewal;
    public Handler handler;
    public Speaker speaker;
    public boolean engineStarting;
    public boolean playRequested;
    public PlaybackRequest pendingStartItem;

    @Override
    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
        // A partial wake lock keeps the CPU running, but not the screen, while it is held.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ReadMe:playback");
        queue = new PlaybackQueue(new TtsEngine());
        engineStarting = true;
        speaker = new Speaker(this);
        // The queue speaks through the same engine Speaker created, and Reader gets that engine's
        // callbacks, so onDone can clear speaking for the latest utterance.
        queue.tts.textToSpeech = speaker.tts;
        speaker.tts.setOnUtteranceProgressListener(queue.reader);
        // DispatchRunnable kind 9 runs on the main looper 5000 ms after the service is created.
        handler.postDelayed(new DispatchRunnable(9, this), 5000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // itemId is the index the item is about to take, for example 0 for the first share and 1
        // for the second.
        PlaybackRequest item = new PlaybackRequest(queue.items.size(), intent.getStringExtra(Intent.EXTRA_TEXT));
        queue.items.add(item);
        // The newest item becomes current, so a later share takes over from the text being read.
        queue.position = queue.items.size() - 1;
        playRequested = true;
        // While the engine is PENDING or NO_ENGINE, only the latest item is kept for a deferred
        // start; an earlier pending item is overwritten.
        if (speaker.engineState == EngineState.READY) {
            startPlayback(queue.currentEntry());
        } else {
            pendingStartItem = item;
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    public void startPlayback(PlaybackQueue.Entry entry) {
        queue.speak(entry.item);
    }

    public void stopPlayback() {
        // The speaking flags are cleared before the engine is stopped and the service ends.
        resetPlaybackState();
        speaker.tts.stop();
        stopSelf();
    }

    public void resetPlaybackState() {
        // The flags are changed under the queue's lock, the same lock that speak and Reader.onDone
        // hold while they change speaking.
        synchronized (queue.lock) {
            queue.speaking = false;
            queue.pauseTime = 0L;
            queue.stallCount = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Marks the service and its engine wrapper as finished before the engine is shut down.
        destroyed = true;
        queue.tts.released = true;
        speaker.tts.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
