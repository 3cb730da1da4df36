// Stand-in for React Native's JSExceptionHandler: called members only.
package com.facebook.react.bridge;

public interface JSExceptionHandler {
    void handleException(Exception e);
}
