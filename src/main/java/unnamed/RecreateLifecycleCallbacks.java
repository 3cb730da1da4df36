/*
 * Lifecycle callbacks that hold the activity given at construction and an untyped token. Every
 * callback method has an empty body, so registering an instance changes no activity behaviour;
 * only the two fields carry state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Registered while an activity is being recreated; BiDispatchRunnable hands it the activity's token. */
public class RecreateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Fixed at construction; the callbacks never compare against it, since each one receives its
     * own Activity argument.
     */
    public final Activity activity;
    /**
     * Null until assigned from outside; no method in this class reads or writes it.
     */
    public Object token;

    public RecreateLifecycleCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
