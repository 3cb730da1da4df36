/*
 * Drives one real share end to end under Robolectric. It builds a SEND intent for the file named
 * by the share system property and waits for ShareActivity to finish. Then it either prints the
 * latest toast or starts PlaybackService with the captured intent, delivers a successful engine
 * init and prints the last spoken text.
 */
package io.loopstring.readme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import io.loopstring.readme.playback.PlaybackService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as a device would: shares the file -Dshare names, then prints what was spoken or the toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareLauncher {
    @Test
    public void share() throws Exception {
        // With the share property unset, System.getProperty gives null and new File throws
        // NullPointerException, so the run needs -Dshare.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(System.getProperty("share"))));
        // setup() takes the activity through create, start and resume, unlike the create-only
        // builds in AppTest.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        AppTest.await(activity::isFinishing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // When no service was started, the run ends after printing the latest toast text.
        if (started == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        PlaybackService service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1).get();
        // onInit(SUCCESS) is delivered by hand so that the service speaks its waiting text.
        shadowOf(service.speaker.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        System.out.println("Spoken: " + shadowOf(service.speaker.tts).getLastSpokenText());
    }
}
