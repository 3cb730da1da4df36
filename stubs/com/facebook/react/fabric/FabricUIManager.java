// Stand-in for React Native's FabricUIManager: called members only, plain behaviour.
package com.facebook.react.fabric;

import java.util.ArrayList;
import java.util.List;

public class FabricUIManager {
    public boolean mountNotificationScheduled;
    public List<Integer> mountedSurfaceIds = new ArrayList<>();
    public FabricUIManagerBinding binding;
    public boolean destroyed;

    public static void k(FabricUIManager m, boolean scheduled) {
        m.mountNotificationScheduled = scheduled;
    }

    public static List<Integer> i(FabricUIManager m) {
        return m.mountedSurfaceIds;
    }

    public static void l(FabricUIManager m, List<Integer> ids) {
        m.mountedSurfaceIds = ids;
    }

    public static FabricUIManagerBinding b(FabricUIManager m) {
        return m.binding;
    }

    public static boolean c(FabricUIManager m) {
        return m.destroyed;
    }
}
