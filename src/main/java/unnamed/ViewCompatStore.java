package unnamed;

import java.util.WeakHashMap;

public class ViewCompatStore {
    public static final WeakHashMap viewAnimators = new WeakHashMap();
}
