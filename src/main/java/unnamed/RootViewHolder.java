/*
 * Keeps a RootContainerView only weakly, so holding this object does not stop the view from being
 * garbage collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class RootViewHolder {
    public final WeakReference<RootContainerView> rootViewRef;

    public RootViewHolder(RootContainerView rootView) {
        rootViewRef = new WeakReference<>(rootView);
    }
}
