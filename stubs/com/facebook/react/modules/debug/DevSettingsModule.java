// Stand-in for React Native's DevSettingsModule: called members only, plain behaviour.
package com.facebook.react.modules.debug;

public class DevSettingsModule {
    public int reloads;

    public static void a(DevSettingsModule m) {
        m.reloads++;
    }
}
