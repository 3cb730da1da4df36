/*
 * Drawer child layout params with the given width and a MATCH_PARENT height, plus edge gravity, a
 * peeking flag and a lock mode.
 */
package unnamed;

import android.view.ViewGroup;

public class DrawerLayoutParams extends ViewGroup.LayoutParams {
    public final int gravity;
    public boolean isPeeking;
    public int lockMode;

    public DrawerLayoutParams(int width, int gravity) {
        super(width, MATCH_PARENT);
        this.gravity = gravity;
    }
}
