/*
 * Looks up, once when the class loads, the private Activity fields mToken and mMainThread. It also
 * looks up ActivityThread's performStopActivity in two signatures and its requestRelaunchActivity,
 * each made accessible by reflection. A lookup that throws leaves its constant null, so every user
 * must check the constant before calling it.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Main handler and the hidden framework members that DispatchRunnable2 kind 0 recreates an activity with below API 28. */
public class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    /**
     * The two performStopActivity signatures are looked up separately; whichever does not exist on
     * the running platform stays null.
     */
    public static final Method performStopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopFallbackMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = method("requestRelaunchActivity", IBinder.class, List.class, List.class,
            int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    /**
     * Catching Throwable means any error, not only a missing field, gives null instead of failing
     * class initialization.
     */
    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
