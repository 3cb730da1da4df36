// Stand-in for React Native's ReactInstance: called members only.
package com.facebook.react.runtime;

import com.facebook.react.internal.turbomodule.core.TurboModuleManager;

public class ReactInstance {
    public TurboModuleManager b;
}
