/*
 * Stand-in for the Caltalia subscription SDK (com.caltalia.sdk; a billing service, not rebuilt
 * here): only the members this app calls.
 */
package com.caltalia.sdk;

public final class CaltaliaError {
    private final String message;
    private final Integer errorCode;

    public CaltaliaError(String message, Integer errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String description() {
        return message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
