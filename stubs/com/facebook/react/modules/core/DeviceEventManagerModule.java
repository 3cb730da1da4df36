// Stand-in for React Native's DeviceEventManagerModule: called members only, plain behaviour.
package com.facebook.react.modules.core;

import unnamed.HardwareBackHandler;

public class DeviceEventManagerModule {
    public static void a(HardwareBackHandler handler) {
        handler.invokeDefaultOnBackPressed();
    }
}
