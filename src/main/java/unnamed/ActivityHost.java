/*
 * Plain Activity subclass with no members; BaseCompatActivity extends it.
 */
package unnamed;

import android.app.Activity;

public class ActivityHost extends Activity {
}
