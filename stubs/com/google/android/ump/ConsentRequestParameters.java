/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK (an ad service, not rebuilt here): the
 * consent request parameters.
 * Only the members this app calls; no network.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
