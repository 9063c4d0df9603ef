/*
 * Once the consent form loads, shows it over MainActivity only when the manager's consent
 * information still reports consent as required; otherwise the loaded form goes unused.
 */
package ads;

import unnamed.AdManager;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadListener
implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final AdManager manager;
    public final MainActivity activity;

    public ConsentFormLoadListener(AdManager adManager, MainActivity mainActivity) {
        this.manager = adManager;
        this.activity = mainActivity;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // 2 is ConsentStatus.REQUIRED
        if (this.manager.consentInformation.getConsentStatus() == 2) {
            // The dismissal listener is a no-op, so nothing follows the form closing here.
            consentForm.show(this.activity, new ConsentFormDismissListener());
        }
    }
}
