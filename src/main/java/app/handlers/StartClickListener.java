package app.handlers;

import android.content.res.TypedArray;
import android.view.View;

import app.joystick.AdUtils;

import com.belromex.blocknet.R;
import com.belromex.blocknet.extensions.AdManager;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import ads.AdClickListener;
import flags.FeatureFlags;
import sheet.DismissableDialog;
import sheet.SheetCallback;

import java.util.Locale;

public final class StartClickListener implements View.OnClickListener {

    public final int type;
    public final MainActivity activity;

    public StartClickListener(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MainActivity a = this.activity;
                // 16 is HapticFeedbackConstants.CONFIRM.
                a.searchButton.performHapticFeedback(16);
                // Any security type past the first, or SSL on, needs premium. Without it, a
                // rewarded-ad sheet is offered instead of a search, and nothing happens when the
                // "rewarded" flag is off.
                boolean needsPremium = a.securityTypeSpinner.getSelectedItemPosition() > 0 || a.sslSwitch.isChecked();
                if (needsPremium && !SubActivity.hasPremiumAccess()) {
                    final AdManager adManager = a.adManager;
                    final MainActivity activity = adManager.activity;
                    if (FeatureFlags.isEnabled("rewarded") && AdUtils.isActivityAlive(activity)) {
                        DismissableDialog dialog = new DismissableDialog(activity, R.style.BottomSheetDialogStyle);
                        dialog.cancelable = true;
                        dialog.canceledOnTouchOutside = true;
                        dialog.bottomSheetCallback = new SheetCallback(dialog);
                        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before
                        // setContentView.
                        dialog.getDelegate().requestWindowFeature(1);
                        TypedArray a2 = dialog.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge});
                        dialog.edgeToEdgeEnabled = a2.getBoolean(0, false);
                        // The TypedArray is recycled once its one value is read.
                        a2.recycle();
                        dialog.setContentView(R.layout.adview_rewarded);
                        dialog.setCancelable(false);

                        dialog.findViewById(R.id.button_watch_ad).setOnClickListener(new AdClickListener(adManager, dialog, 2));
                        dialog.findViewById(R.id.button_get_premium).setOnClickListener(new AdClickListener(adManager, dialog, 0));
                        dialog.findViewById(R.id.button_cancel).setOnClickListener(new AdClickListener(adManager, dialog, 1));

                        dialog.show();
                    }
                } else {
                    a.proxyList.clearAnimation();
                    // Restarts the list's layout animation before the search fills it.
                    a.proxyList.scheduleLayoutAnimation();
                    a.startSearch(true);
                }
                return;
            }
            default: {
                String clientId = AdUtils.getClientId();
                Locale locale = Locale.US;
                // The client id is appended to the start parameter unencoded.
                String url = "https://t.me/ExampleBot?start=android_app_" + clientId;
                AdUtils.openUrl(this.activity, url);
                return;
            }
        }
    }
}
