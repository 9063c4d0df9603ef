/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK (an ad service, not rebuilt here): a
 * consent form (the stand-in has none to load).
 * Only the members this app calls; no network.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
