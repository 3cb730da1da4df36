/*
 * Creates the service's TextToSpeech engine and posts a 30 s timeout task for this speaker. onInit
 * acts only while the state is still PENDING, so once the timeout has changed the state, a late
 * init does nothing. On success the state becomes READY and any item waiting for the engine
 * starts; on failure it becomes NO_ENGINE.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import io.loopstring.readme.playback.PlaybackService;

/** Starts the service's TextToSpeech engine, with a 30 s limit on the engine's start. */
public class Speaker implements TextToSpeech.OnInitListener {
    public boolean startTimeoutHandled;
    public EngineState engineState = EngineState.PENDING;
    public final TextToSpeech tts;
    public final PlaybackService service;

    public Speaker(PlaybackService service) {
        this.service = service;
        tts = new TextToSpeech(service, this);
        // The task receives this speaker rather than the service's current one, so a timeout for a
        // replaced speaker affects only that speaker, as the tests check.
        service.handler.postDelayed(new DispatchRunnable2(28, this), 30000L);
    }

    @Override
    public void onInit(int status) {
        if (engineState != EngineState.PENDING) {
            return;
        }
        // Cleared on both outcomes, because the engine is no longer starting.
        service.engineStarting = false;
        if (status != TextToSpeech.SUCCESS) {
            engineState = EngineState.NO_ENGINE;
            return;
        }
        engineState = EngineState.READY;
        // Cleared before startPlayback, which starts from the queue's current entry, not from this
        // field.
        if (service.pendingStartItem != null) {
            service.pendingStartItem = null;
            service.startPlayback(service.queue.currentEntry());
        }
    }
}
