/*
 * Stand-in for the Caltalia subscription SDK (com.caltalia.sdk; a billing service, not rebuilt
 * here): only the members this app calls.
 */
package com.caltalia.sdk;

public final class CaltaliaPurchaseResult {
    private final CaltaliaError error;

    public CaltaliaPurchaseResult(CaltaliaError error) {
        this.error = error;
    }

    public CaltaliaError getError() {
        return error;
    }
}
