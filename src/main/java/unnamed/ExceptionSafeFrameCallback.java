/*
 * Base for frame callbacks: doFrame delegates each frame to the subclass's runFrame and passes any
 * RuntimeException to the React context's exception handler instead of letting it escape.
 */
package unnamed;

import android.view.Choreographer;

import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.ReactContext;

/** Abstract base class for {@link Choreographer.FrameCallback}s guarding their method calls. */
public abstract class ExceptionSafeFrameCallback implements Choreographer.FrameCallback {

  public final JSExceptionHandler exceptionHandler;

  public ExceptionSafeFrameCallback(ReactContext reactContext) {
    // The handler is captured once at construction.
    exceptionHandler = reactContext.getExceptionHandler();
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    try {
      runFrame(frameTimeNanos);
    } catch (RuntimeException e) {
      exceptionHandler.handleException(e);
    }
  }

  public abstract void runFrame(long frameTimeNanos);
}
