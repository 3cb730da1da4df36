// Stand-in for React Native's ReactContext: called members only, plain behaviour.
package com.facebook.react.bridge;

public class ReactContext {
    private final JSExceptionHandler exceptionHandler;

    public ReactContext(JSExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public JSExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
