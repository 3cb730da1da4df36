// Stand-in for React Native's TurboModuleManager: called members only, plain behaviour.
package com.facebook.react.internal.turbomodule.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class TurboModuleManager {
    public final List<String> eagerInitModuleNames;
    public final Function<String, Object> moduleFactory;
    public final Map<String, Object> modules = new HashMap<>();

    public TurboModuleManager(List<String> eagerInitModuleNames, Function<String, Object> moduleFactory) {
        this.eagerInitModuleNames = eagerInitModuleNames;
        this.moduleFactory = moduleFactory;
    }

    public List<String> getEagerInitModuleNames() {
        return eagerInitModuleNames;
    }

    /**
     * A plain HashMap cache here, where React Native guards module creation with locks.
     */
    public Object getModule(String name) {
        return modules.computeIfAbsent(name, moduleFactory);
    }
}
