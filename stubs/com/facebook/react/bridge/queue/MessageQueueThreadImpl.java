// Stand-in for React Native's MessageQueueThreadImpl: called members only, plain behaviour.
package com.facebook.react.bridge.queue;

import android.os.Looper;

import com.facebook.react.common.futures.SimpleSettableFuture;

public class MessageQueueThreadImpl {
    public static final class Companion {
        public static void a(SimpleSettableFuture future) {
            future.set(Looper.myLooper());
        }
    }
}
