/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK (an ad service, not rebuilt here): a
 * consent error.
 * Only the members this app calls; no network.
 */
package com.google.android.ump;

public final class FormError {
    FormError() {
    }
}
