package unnamed;

import android.content.DialogInterface;

/**
 * Holds a dialog together with a listener for its dismissal.
 */
public class DialogHost {
    public DialogInterface dialog;
    public DialogInterface.OnDismissListener dismissListener;
}
