/*
 * Flag for whether a frame callback is posted, tied to a JavaTimerManager owner.
 */
package unnamed;

import com.facebook.react.modules.core.JavaTimerManager;

public class FrameCallbackPoster {
    public boolean posted;
    public final JavaTimerManager owner;

    public FrameCallbackPoster(JavaTimerManager owner) {
        this.owner = owner;
    }
}
