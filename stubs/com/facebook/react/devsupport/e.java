// Stand-in for React Native's dev-support message queue: called members only, plain behaviour.
package com.facebook.react.devsupport;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final List<Runnable> queue = new ArrayList<>();

    public void b() {
        List<Runnable> drained = new ArrayList<>(queue);
        queue.clear();
        for (Runnable runnable : drained) {
            runnable.run();
        }
    }
}
