// Stand-in for AndroidX AppCompat's SearchView: called members only, plain behaviour.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }

    /**
     * An EditText here; AppCompat's extends AppCompatAutoCompleteTextView.
     */
    public static class SearchAutoComplete extends EditText {
        public boolean mHasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
