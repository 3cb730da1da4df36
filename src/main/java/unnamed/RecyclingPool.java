/*
 * Maps arbitrary keys to views in a HashMap, so each key holds at most one view.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RecyclingPool {
    public final Map<Object, View> entries = new HashMap<>();
}
