// Stand-in for React Native's JavaTimerManager: called members only, plain behaviour.
package com.facebook.react.modules.core;

import android.view.Choreographer;

import com.facebook.react.bridge.ReactContext;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the given context and counts each frame its callback receives, while a() and b() only
 * clear the frame and idle posted flags.
 */
public class JavaTimerManager {
    public final ReactContext e;
    public final AtomicBoolean m = new AtomicBoolean();
    public boolean frameCallbackPosted;
    public boolean idleCallbackPosted;
    public int frames;
    public final Choreographer.FrameCallback frameCallback = frameTimeNanos -> frames++;

    public JavaTimerManager(ReactContext context) {
        e = context;
    }

    public void a() {
        frameCallbackPosted = false;
    }

    public void b() {
        idleCallbackPosted = false;
    }
}
