/*
 * A FrameLayout with only a context constructor; RootViewHolder keeps a weak reference to one.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class RootContainerView extends FrameLayout {
    public RootContainerView(Context context) {
        super(context);
    }
}
