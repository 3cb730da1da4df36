/*
 * A view with its integer tag; the view can be replaced, the tag cannot.
 */
package unnamed;

import android.view.View;

public class MountedViewState {
    public final int tag;
    public View view;

    public MountedViewState(int tag, View view) {
        this.tag = tag;
        this.view = view;
    }
}
