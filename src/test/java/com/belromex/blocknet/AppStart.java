package com.belromex.blocknet;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): Android is not on these machines, so Robolectric hosts the app.
 * Robolectric has no entry point outside JUnit; this main runs {@link AppStartRun} through JUnitCore.
 */
public final class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
