/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the status handed to
 * the init listener.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
