/*
 * Stand-in for Google Play Billing (com.android.billingclient.api; a billing service, not rebuilt
 * here): only the members this app calls. The client never reaches a store.
 */
package com.android.billingclient.api;

public final class InAppMessageParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addInAppMessageCategoryToShow(int category) {
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams();
        }
    }
}
