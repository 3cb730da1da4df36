/*
 * Pairs a drawer edge gravity and a SlidingDrawerLayout with a DragHelper that stores an edge
 * size.
 */
package unnamed;

import android.view.View;

public class DrawerDragCallback {
    public final int gravity;
    public final SlidingDrawerLayout drawer;
    public final DragHelper dragHelper;

    public DrawerDragCallback(int gravity, SlidingDrawerLayout drawer, int edgeSize) {
        this.gravity = gravity;
        this.drawer = drawer;
        dragHelper = new DragHelper(edgeSize);
    }

    public static class DragHelper {
        public final int edgeSize;

        DragHelper(int edgeSize) {
            this.edgeSize = edgeSize;
        }

        /**
         * Moves the child at once by offsets rather than animating; for example, a child at left
         * 100 moved to left 0 is offset by -100.
         */
        public void smoothSlideViewTo(View child, int left, int top) {
            child.offsetLeftAndRight(left - child.getLeft());
            child.offsetTopAndBottom(top - child.getTop());
        }
    }
}
