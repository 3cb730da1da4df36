// Stand-in for React Native's FabricUIManagerBinding: called members only, plain behaviour.
package com.facebook.react.fabric;

import java.util.ArrayList;
import java.util.List;

public class FabricUIManagerBinding {
    public final List<Integer> reportedMounts = new ArrayList<>();

    public void reportMount(int surfaceId) {
        reportedMounts.add(surfaceId);
    }
}
