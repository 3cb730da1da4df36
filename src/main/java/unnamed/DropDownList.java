package unnamed;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {
    public Runnable hoverRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    /** The drawable state is refreshed only while no hover is pending. */
    @Override
    public void drawableStateChanged() {
        if (hoverRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
