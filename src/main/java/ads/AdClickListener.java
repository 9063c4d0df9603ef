package ads;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.p0_2;

import app.joystick.AdUtils;
import app.joystick.ProxyAdapter;
import com.belromex.blocknet.R;
import com.belromex.blocknet.extensions.AdManager;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import config.FeatureFlags;
import dialogs.DismissableDialog;

/**
 * One click handler for several buttons; action picks the behaviour and decides what target and
 * dialog must hold, or the casts throw ClassCastException.
 */
public final class AdClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final KeyEvent.Callback dialog;

    /**
     * dialog is typed KeyEvent.Callback because it carries a DismissableDialog for actions 0 to 2
     * and an AutoCompleteTextView for any other action.
     */
    public AdClickListener(Object target, KeyEvent.Callback dialog, int action) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ((DismissableDialog) this.dialog).dismiss();
                AdManager manager = (AdManager) this.target;
                Intent intent = new Intent(manager.activity, SubActivity.class);
                MainActivity mainActivity = manager.activity;
                mainActivity.startActivity(intent);
                // Called right after startActivity so the zoom animations apply to that
                // transition.
                mainActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                return;
            }
            case 1: {
                ((DismissableDialog) this.dialog).dismiss();
                ((AdManager) this.target).getClass();
                return;
            }
            case 2: {
                ((DismissableDialog) this.dialog).dismiss();
                AdManager manager = (AdManager) this.target;
                MainActivity mainActivity = manager.activity;
                // Progress dialog shown while the rewarded ad is brought up
                if (FeatureFlags.isEnabled(null) && AdUtils.isAlive(mainActivity)) {
                    manager.dialog = new p0_2(mainActivity, R.style.DialogTheme);
                    manager.dialog.setContentView(R.layout.adview_progress);
                    manager.dialog.setCancelable(true);
                    Dialog progressDialog = manager.dialog;
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        manager.dialog.show();
                    }
                }
                // A restricted region tries Yandex first, then AdMob; otherwise AdMob goes first,
                // then Yandex. When neither ad is loaded, dismissDialog closes the progress
                // dialog.
                MainActivity rewardActivity = manager.activity;
                if (FeatureFlags.isEnabled("rewarded") && AdUtils.isAlive(rewardActivity)) {
                    if (manager.isRestrictedRegion) {
                        RewardedAd yandexRewarded = manager.yandexRewarded;
                        if (yandexRewarded != null) {
                            yandexRewarded.show(rewardActivity);
                        } else {
                            com.google.android.gms.ads.rewarded.RewardedAd admobRewarded = manager.admobRewarded;
                            if (admobRewarded != null) {
                                // The reward listener differs by branch, but both set
                                // pendingAppOpen the same way.
                                admobRewarded.show(rewardActivity, new InterstitialRewardListener(manager));
                            } else {
                                manager.dismissDialog();
                            }
                        }
                    } else {
                        com.google.android.gms.ads.rewarded.RewardedAd admobRewarded = manager.admobRewarded;
                        if (admobRewarded != null) {
                            admobRewarded.show(rewardActivity, new RewardedRewardListener(manager));
                        } else {
                            MainActivity fallbackActivity = manager.activity;
                            if (FeatureFlags.isEnabled("rewarded") && AdUtils.isAlive(fallbackActivity)) {
                                RewardedAd yandexRewarded = manager.yandexRewarded;
                                if (yandexRewarded != null) {
                                    yandexRewarded.show(fallbackActivity);
                                } else {
                                    manager.dismissDialog();
                                }
                            }
                        }
                    }
                }
                return;
            }
            // Any other action resets the search: empty field, unfiltered list, empty pending
            // text, collapsed menu item. Each piece that is null is skipped.
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                TextView textView = (AutoCompleteTextView) this.dialog;
                if (textView != null) {
                    textView.setText("");
                }
                ProxyAdapter proxyAdapter = mainActivity.proxyAdapter;
                if (proxyAdapter != null) {
                    proxyAdapter.filter("");
                }
                mainActivity.pendingText = "";
                MenuItem searchMenuItem = mainActivity.searchMenuItem;
                if (searchMenuItem != null) {
                    searchMenuItem.collapseActionView();
                }
                return;
            }
        }
    }
}
