/*
 * Wraps an overflow PopupMenu; showOverflowMenu shows it, so it must be called on the UI thread.
 */
package unnamed;

import android.widget.PopupMenu;

public class MenuPresenter {
    public final PopupMenu overflowPopup;

    public MenuPresenter(PopupMenu overflowPopup) {
        this.overflowPopup = overflowPopup;
    }

    public void showOverflowMenu() {
        overflowPopup.show();
    }
}
