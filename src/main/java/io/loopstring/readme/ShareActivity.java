/*
 * Takes the stream URI from a share intent and reads the whole stream as UTF-8 on a new thread. On
 * the UI thread it then starts PlaybackService with that text as EXTRA_TEXT and finishes. If
 * opening or reading throws any exception, DispatchRunnable2 kind 23 is posted to the UI thread
 * with this activity instead.
 */
package io.loopstring.readme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.loopstring.readme.playback.PlaybackService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseCompatActivity;
import unnamed.DispatchRunnable2;

/** Receives a shared text file, reads it off the main thread and hands its text to PlaybackService. */
public class ShareActivity extends BaseCompatActivity {
    public final AtomicBoolean failureReported = new AtomicBoolean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // A separate thread is needed because readAllBytes blocks until the whole stream is in
        // memory.
        new Thread(() -> {
            // try-with-resources closes the stream before either UI step is posted, including when
            // reading fails.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // startService and finish run back on the UI thread, so the activity finishes only
                // after the text has been handed over.
                runOnUiThread(() -> {
                    startService(new Intent(this, PlaybackService.class).putExtra(Intent.EXTRA_TEXT, text));
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(new DispatchRunnable2(23, this));
            }
        }).start();
    }
}
