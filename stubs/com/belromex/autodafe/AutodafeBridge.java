/*
 * Stand-in for the bridge of the publisher's protection/runtime library (com.belromex.autodafe),
 * which can't be had. It hands out the application, reports its patch level (this stand-in
 * applies no patches) and, for debug(), records that a licence check refused.
 */
package com.belromex.autodafe;

import android.util.Log;

public final class AutodafeBridge {
    private AutodafeBridge() {
    }

    public static AutodafeApp instance() {
        return AutodafeApp.instance;
    }

    public static int patch() {
        return 0;
    }

    /** Called where a licence check refused. */
    public static void debug() {
        Log.w("Autodafe", "licence check refused");
    }
}
