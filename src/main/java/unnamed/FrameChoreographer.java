/*
 * Posts frame callbacks to the calling thread's Choreographer, which needs that thread to have a
 * Looper; the type argument does not change where they go.
 */
package unnamed;

import android.view.Choreographer;

public class FrameChoreographer {
    public static FrameChoreographer instance;

    public void postFrameCallback(FrameCallbackType type, Choreographer.FrameCallback callback) {
        Choreographer.getInstance().postFrameCallback(callback);
    }
}
