/*
 * Stand-in for the publisher's licence server check (com.belromex.blocknet.Class), which can't be
 * had. A licence server stand-in always refuses: neither check passes, so the callers take their
 * unlicensed branch (AutodafeBridge.debug()).
 */
package com.belromex.blocknet;

public final class Class {
    private Class() {
    }

    public static boolean isLicensed() {
        return false;
    }

    public static boolean isVerified() {
        return false;
    }
}
