/*
 * Places each child by its DrawerLayoutParams gravity: content fills the width, a LEFT drawer sits
 * fully off the left edge and a RIGHT drawer starts at the right edge. Lookup, lock mode and
 * closing read the same params, and closing clears the peek flag and returns the drawer to that
 * closed spot.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/** Lays out content, and drawers (children with gravity LEFT or RIGHT) closed just past their edge. */
public class SlidingDrawerLayout extends ViewGroup {
    public boolean childrenCanceledTouch;

    public SlidingDrawerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            DrawerLayoutParams lp = (DrawerLayoutParams) child.getLayoutParams();
            // With a width of 1080 and a 300-wide drawer, LEFT gives -300 and RIGHT gives 1080;
            // gravity 0 gives 0 and spans all 1080 pixels.
            int left = lp.gravity == Gravity.LEFT ? -lp.width : lp.gravity == Gravity.RIGHT ? r - l : 0;
            child.layout(left, 0, left + (lp.gravity == 0 ? r - l : lp.width), b - t);
        }
    }

    public View findDrawerWithGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            // Matches gravity exactly and returns the first such child, or null; the content child
            // matches gravity 0.
            if (((DrawerLayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public int getDrawerLockMode(View drawer) {
        return ((DrawerLayoutParams) drawer.getLayoutParams()).lockMode;
    }

    public void closeDrawer(View drawer) {
        DrawerLayoutParams lp = (DrawerLayoutParams) drawer.getLayoutParams();
        lp.isPeeking = false;
        // Moves by the distance to the closed spot: a 300-wide LEFT drawer at -280 moves by -20 to
        // -300.
        drawer.offsetLeftAndRight((lp.gravity == Gravity.LEFT ? -drawer.getWidth() : getWidth()) - drawer.getLeft());
    }
}
