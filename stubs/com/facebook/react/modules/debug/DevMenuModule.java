// Stand-in for React Native's DevMenuModule: called members only, plain behaviour.
package com.facebook.react.modules.debug;

public class DevMenuModule {
    public boolean menuShown;

    public static void a(DevMenuModule m) {
        m.menuShown = true;
    }
}
