package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

/**
 * The main screen's buttons: 0 is the empty-state action (try again, or reset the filters), 1
 * opens the country picker, 2 the Telegram bot link and 3 is the search button. The country picker
 * hands its choice back to this object as a dialog listener.
 */
public final class ClickHandler implements View.OnClickListener, DialogInterface.OnClickListener {

    public final int type;
    public final MainActivity activity;

    public ClickHandler(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // The button reads "try again" after a server failure; otherwise it resets the
                // country, security and SSL filters and searches with them cleared.
                if (!activity.searchFailed) {
                    PreferenceWriter.putString("spinner_country_code", "");
                    activity.setCountryFilter("");
                    activity.securityDropdown.select(0);
                    activity.sslSwitch.setChecked(false);
                }
                activity.showPremiumOffer();
                return;
            }
            case 1: {
                if (!PurchaseUtils.isActive(activity)) return;
                String[] countries = (String[]) activity.countryList.toArray(new String[0]);
                int checked = activity.indexOfCountry(PreferenceWriter.getString("spinner_country_code", ""));
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(countries, checked, this)
                        .setNegativeButton(activity.getString(R.string.app_cancel), null)
                        .show();
                return;
            }
            case 3: {
                // Pressing the button while a search runs stops it.
                if (activity.searchActive) {
                    activity.checkManager.cancel();
                    activity.searchActive = false;
                    activity.setSearchRunning(false);
                    if (!activity.checkingActive) activity.setProgressVisible(false);
                    activity.updateEmptyState();
                    return;
                }
                activity.searchButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
                // Any security type past the first, or SSL in effect, needs premium; showPremiumOffer
                // searches when it is not needed or held, and offers it otherwise.
                activity.showPremiumOffer();
                return;
            }
            default: {
                String clientId = PurchaseUtils.getClientId();
                // The client id is appended to the start parameter unencoded.
                String url = "https://t.me/ExampleBot?start=android_app_" + clientId;
                PurchaseUtils.openUrl(this.activity, url);
                return;
            }
        }
    }

    /** The country picker's choice: index 0 is "any country", which stores "". */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String code = activity.getCountryNameAt(which);
        PreferenceWriter.putString("spinner_country_code", code);
        activity.setCountryFilter(code);
        dialog.dismiss();
    }
}
