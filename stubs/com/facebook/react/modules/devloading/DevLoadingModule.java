// Stand-in for React Native's DevLoadingModule: called members only, plain behaviour.
package com.facebook.react.modules.devloading;

public class DevLoadingModule {
    public boolean loadingViewShown = true;

    public static void b(DevLoadingModule m) {
        m.loadingViewShown = false;
    }
}
