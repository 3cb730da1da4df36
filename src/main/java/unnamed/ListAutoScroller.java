package unnamed;

/** Scrolls a DropDownList by ScrollRamp's eased speed on each frame that DispatchRunnable kind 0 runs. */
public class ListAutoScroller {
    public final DropDownList target;
    public final DropDownList scrollTarget;
    public final ScrollRamp scroller = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(DropDownList list) {
        target = list;
        scrollTarget = list;
    }

    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocity);
        return direction != 0 && target.canScrollList(direction);
    }
}
