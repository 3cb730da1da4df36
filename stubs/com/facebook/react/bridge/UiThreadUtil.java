// Stand-in for React Native's UiThreadUtil: called members only, plain behaviour.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Builds a new Handler per call, where React Native reuses one.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void assertOnUiThread() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("Expected to run on UI thread!");
        }
    }
}
