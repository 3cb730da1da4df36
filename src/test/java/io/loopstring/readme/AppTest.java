/*
 * Robolectric tests of the share-to-speech flow. Sharing a file starts PlaybackService with its
 * text, and an unreadable file gives one toast. The service speaks once its engine starts, a
 * watchdog restarts stalled speech and renews a wake lock, and the output loop writes segments to
 * every track. The helpers pump the main looper, run jobs on a worker thread and build a started
 * service.
 */
package io.loopstring.readme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;


import io.loopstring.readme.playback.PlaybackService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Polls at most 300 times, 10 ms apart, idling the main looper each time, so about 3 s at
     * most. On timeout it returns quietly and leaves the failure to the asserts that follow.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the job on a fresh thread and joins it, returning whatever it threw or null, so
     * main-thread-only code can be checked from another thread.
     */
    public static Throwable offMainThread(Runnable job) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                job.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        return thrown[0];
    }

    /**
     * Advances the looper's fake clock and runs each task due in that span, so delayed posts fire
     * without real waiting.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Builds the service with the text in EXTRA_TEXT, runs onCreate, then one start command with
     * start id 1.
     */
    static PlaybackService startService(String text) {
        return Robolectric.buildService(PlaybackService.class, new Intent().putExtra(Intent.EXTRA_TEXT, text)).create().startCommand(0, 1).get();
    }

    /**
     * Looks up the service's current speaker on every call, so a replaced speaker is followed.
     */
    static ShadowTextToSpeech tts(PlaybackService service) {
        return shadowOf(service.speaker.tts);
    }

    @Test
    public void sharedFileIsReadAndHandedToThePlaybackService() throws Exception {
        // The text reaches the activity only through the file in EXTRA_STREAM and must come out as
        // EXTRA_TEXT on the started service.
        File file = File.createTempFile("shared", ".txt");
        Files.writeString(file.toPath(), "Hello there");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Application app = RuntimeEnvironment.getApplication();
        // First checks that a text/plain send resolves to ShareActivity, then builds that activity
        // directly.
        assertEquals(ShareActivity.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send).create().get();
        // Finishing does not follow create at once, so the test polls until the activity finishes.
        await(activity::isFinishing);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        assertEquals("Hello there", started.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(activity.failureReported.get());
    }

    @Test
    public void unreadableFileShowsOneToastAndFinishes() throws Exception {
        // No type is set and the path does not exist, so reading the stream fails.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/no/such/file.txt")));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send).create().get();
        await(activity::isFinishing);
        // Kind 23 is also run by hand after finishing; exactly one toast must exist afterwards,
        // whichever run showed it, and no service may have started.
        new DispatchRunnable2(23, activity).run();
        assertEquals("Read Me could not read that file", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void serviceSpeaksOnceTheEngineStartsAndAtOnceWhenReady() {
        PlaybackService service = startService("First text");
        // Before onInit the engine is still starting and the text waits unspoken.
        assertTrue(service.engineStarting);
        assertNull(tts(service).getLastSpokenText());
        // Delivers the engine's init result by hand through the listener the shadow captured.
        tts(service).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(EngineState.READY, service.speaker.engineState);
        assertEquals("First text", tts(service).getLastSpokenText());
        // Once READY, a second start command is spoken at once, after the first text.
        service.onStartCommand(new Intent().putExtra(Intent.EXTRA_TEXT, "Second"), 0, 2);
        assertEquals(List.of("First text", "Second"), tts(service).getSpokenTextList());
    }

    @Test
    public void watchdogRestartsStalledSpeechAndRenewsTheWakeLock() {
        PlaybackService service = startService("Stalls");
        // With no progress listener the service hears nothing about the utterance, so speech looks
        // stalled.
        service.speaker.tts.setOnUtteranceProgressListener(null);
        tts(service).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Without a voice a restart comes at the 3rd stall and with one at the 24th. The idles are
        // sized so that each restart lands only in the last 5 s step, with the count starting over
        // after each restart.
        idle(10);
        assertEquals(1, service.queue.utteranceId);
        idle(5);
        assertEquals("no voice: restarted at the 3rd stall", 2, service.queue.utteranceId);

        // Setting a voice raises the stall limit, counted again from the previous restart.
        service.speaker.tts.setVoice(new Voice("v", Locale.US, 300, 300, false, Collections.emptySet()));
        idle(5 * 23);
        assertEquals(2, service.queue.utteranceId);
        idle(5);
        assertEquals("with a voice: restarted at the 24th stall", 3, service.queue.utteranceId);

        // The wake lock must not be held now, but must be held after an hour. A further minute
        // must leave the renewal time unchanged, so the lock is not renewed on every tick.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertFalse(lock.isHeld());
        idle(3600);
        assertTrue(lock.isHeld());
        long renewed = service.lastWakeLockRenewal;
        idle(60);
        assertEquals(renewed, service.lastWakeLockRenewal);
    }

    @Test
    public void destroyedServiceStopsTicking() {
        PlaybackService service = startService("Bye");
        tts(service).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // After onDestroy the engine must be shut down, and after another minute of idling no
        // further tick may be scheduled on the looper.
        service.onDestroy();
        assertTrue(tts(service).isShutdown());
        idle(60);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void engineStartTimeoutRestartsThePendingItemOrStops() {
        PlaybackService service = startService("Waiting");
        // No init arrives, so the 30 s timeout fires. The engine becomes NO_ENGINE and is shut
        // down, the waiting item is cleared, and playback restarts once, giving id 1.
        idle(30);
        assertEquals(EngineState.NO_ENGINE, service.speaker.engineState);
        assertTrue(tts(service).isShutdown());
        assertNull(service.pendingStartItem);
        assertEquals(1, service.queue.utteranceId);

        // A service built without a start command has nothing waiting, so the timeout makes it
        // stop itself.
        PlaybackService empty = Robolectric.buildService(PlaybackService.class).create().get();
        idle(30);
        assertTrue(shadowOf(empty).isStoppedBySelf());
    }

    @Test
    public void timeoutOfAReplacedSpeakerIsIgnored() {
        PlaybackService service = startService("Waiting");
        Speaker old = service.speaker;
        // Replaces the speaker before its timeout. Running the old speaker's timeout by hand must
        // mark only that speaker NO_ENGINE and leave the service's waiting item, starting flag and
        // ids unchanged.
        service.speaker = new Speaker(service);
        new DispatchRunnable2(28, old).run();
        assertEquals(EngineState.NO_ENGINE, old.engineState);
        assertNotNull(service.pendingStartItem);
        assertTrue(service.engineStarting);
        assertEquals(0, service.queue.utteranceId);
    }

    /**
     * AudioTrack whose write records each chunk as a string and reports either the full size or
     * ERROR_INVALID_OPERATION.
     */
    static AudioTrack track(List<String> written, boolean fails) {
        return new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024, AudioTrack.MODE_STREAM) {
            @Override
            public int write(byte[] data, int offset, int size) {
                written.add(new String(data, offset, size));
                return fails ? ERROR_INVALID_OPERATION : size;
            }
        };
    }

    @Test
    public void outputLoopWritesQueuedAudioToEveryTrackUntilStopped() throws Exception {
        List<String> a = new CopyOnWriteArrayList<>(), b = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>();
        PlaybackOutput output = new PlaybackOutput(failed::add);
        output.activeTracks.add(new OutputTrack("a", track(a, false)));
        output.activeTracks.add(new OutputTrack("b", track(b, false)));
        // Kind 26 on the output is the writing loop, run on its own thread until stop.
        Thread loop = new Thread(new DispatchRunnable2(26, output));
        loop.start();
        output.enqueue(new OutputSegment("s1", "pcm1".getBytes()));
        output.enqueue(new OutputSegment("s2", "pcm2".getBytes()));
        // Waits until the second track holds both chunks, then stops; the loop thread must end and
        // leave the track set empty.
        await(() -> b.size() == 2);
        output.stop();
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertEquals(List.of("pcm1", "pcm2"), a);
        assertEquals(a, b);
        assertTrue(output.activeTracks.isEmpty());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void failingTrackReportsEachTrackAndSegmentOnce() throws Exception {
        List<String> written = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>();
        PlaybackOutput output = new PlaybackOutput(failed::add);
        output.activeTracks.add(new OutputTrack("a", track(written, false)));
        // Only track b fails its writes, yet the expected reports list both track names and both
        // segment ids, each once.
        output.activeTracks.add(new OutputTrack("b", track(written, true)));
        output.enqueue(new OutputSegment("s1", "x".getBytes()));
        output.enqueue(new OutputSegment("s2", "y".getBytes()));
        Thread loop = new Thread(new DispatchRunnable2(26, output));
        loop.start();
        // A completed count of 2 means both segments were handled despite the failing track.
        await(() -> output.completedCount == 2);
        output.stop();
        loop.join(2000);
        assertEquals(List.of("a", "b", "s1", "s2"), failed);
        assertTrue(output.activeTracks.isEmpty());
    }

    @Test
    public void noEngineErrorAndTicker() {
        PlaybackError[] seen = new PlaybackError[1];
        // Kind 9 must pass a "no-engine" error of category UNAVAILABLE to the listener; kind 99
        // must call the ticker exactly once.
        new DispatchRunnable2(9, (ErrorListener) e -> seen[0] = e).run();
        assertEquals("no-engine", seen[0].code);
        assertEquals(ErrorCategory.UNAVAILABLE, seen[0].category);
        int[] ticks = new int[1];
        new DispatchRunnable2(99, (PlaybackTicker) () -> ticks[0]++).run();
        assertEquals(1, ticks[0]);
    }
}
