// Stand-in for AndroidX Lifecycle's LiveData: called members only, plain behaviour.
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public Object mPendingData = NOT_SET;
    public Object mData = NOT_SET;
    public int mVersion = -1;
    public final List<Observer> observers = new ArrayList<>();

    public static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    /**
     * Notifies every observer whatever the initiator, with no active or version check, unlike
     * LiveData.
     */
    public void dispatchingValue(Object initiator) {
        for (Observer observer : observers) {
            observer.onChanged(mData);
        }
    }
}
