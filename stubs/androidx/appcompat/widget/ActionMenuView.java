// Stand-in for AndroidX AppCompat's ActionMenuView: called members only, plain behaviour.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.MenuPresenter;

public class ActionMenuView extends LinearLayout {
    public MenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
