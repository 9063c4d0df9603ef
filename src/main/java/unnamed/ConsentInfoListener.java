/*
 * Handles a successful consent-information update from Google's User Messaging Platform: when the
 * AdManager's activity is active, a consent form is available and the master ads switch is on, it
 * loads that form for the activity.
 */
package unnamed;

import com.belromex.blocknet.ui.MainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import ads.ConsentFormLoadFailureListener;
import ads.ConsentFormLoadListener;

public final class ConsentInfoListener
implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager manager;

    public ConsentInfoListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AdManager adManager = this.manager;
        if (PurchaseUtils.isActive(adManager.activity) && adManager.consentInformation.isConsentFormAvailable()) {
            MainActivity mainActivity = adManager.activity;
            if (FeatureFlags.isEnabled(null)) {
                try {
                    // Any exception thrown while starting the load is swallowed, so the form is
                    // then simply not shown.
                    UserMessagingPlatform.loadConsentForm(mainActivity, new ConsentFormLoadListener(adManager, mainActivity), new ConsentFormLoadFailureListener());
                }
                catch (Exception exception) {
                }
            }
        }
    }
}
