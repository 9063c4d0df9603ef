/*
 * Handles a failed consent-information update from the UMP SDK by ignoring the FormError entirely.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener
implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
    }
}
