/*
 * Stand-in for the application class of the publisher's protection/runtime library
 * (com.belromex.autodafe), which can't be had. It is the manifest's application class and only
 * makes itself reachable through AutodafeBridge.instance().
 */
package com.belromex.autodafe;

import android.app.Application;

public class AutodafeApp extends Application {
    static AutodafeApp instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
