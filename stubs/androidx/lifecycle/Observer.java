// Stand-in for AndroidX Lifecycle's Observer: called members only.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
