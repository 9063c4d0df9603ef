/*
 * Both branches first dismiss the offer sheet held in dialog and treat target as the AdManager.
 * Action 1 opens SubActivity over the activity as a modal. Action 0 may put a cancelable progress
 * dialog on the manager. Then, when the rewarded switch is on and the activity is active, it shows
 * whichever rewarded ad is loaded: Yandex before AdMob in a restricted region, AdMob before Yandex
 * elsewhere. With neither ad loaded it calls the manager's dismissDialog, and any other action
 * value makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import ads.InterstitialRewardListener;
import ads.RewardedRewardListener;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.yandex.mobile.ads.rewarded.RewardedAd;

/**
 * Click handler for the buttons of the rewarded offer sheet; action 0 watches an ad, action 1
 * opens the subscription screen.
 */
public final class PremiumClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch: 0 for the ad, 1 for the subscription screen.
     */
    public final int action;
    /**
     * Must be an AdManager, since both branches cast it without a check.
     */
    public final Object target;
    /**
     * Cast to Dialog on every click, so it must be one.
     */
    public final KeyEvent.Callback dialog;

    /**
     * dialog is typed KeyEvent.Callback; it carries the offer sheet.
     */
    public PremiumClickListener(Object target, KeyEvent.Callback dialog, int action) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 1: {
                ((Dialog) this.dialog).dismiss();
                AdManager manager = (AdManager) this.target;
                Intent intent = new Intent(manager.activity, SubActivity.class);
                MainActivity mainActivity = manager.activity;
                mainActivity.startActivity(intent);
                // Called right after startActivity so the modal animations apply to that
                // transition.
                mainActivity.overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
                return;
            }
            case 0: {
                ((Dialog) this.dialog).dismiss();
                AdManager manager = (AdManager) this.target;
                MainActivity mainActivity = manager.activity;
                // Progress dialog shown while the rewarded ad is brought up
                if (FeatureFlags.isEnabled(null) && PurchaseUtils.isActive(mainActivity)) {
                    // Each click builds a new dialog and stores it in manager.dialog, replacing
                    // any earlier reference; because it is cancelable, Back can close it.
                    manager.dialog = new AppCompatDialog(mainActivity, R.style.DialogTheme);
                    manager.dialog.setContentView(R.layout.adview_progress);
                    manager.dialog.setCancelable(true);
                    Dialog progressDialog = manager.dialog;
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        manager.dialog.show();
                    }
                }
                MainActivity rewardActivity = manager.activity;
                if (FeatureFlags.isEnabled("rewarded") && PurchaseUtils.isActive(rewardActivity)) {
                    // isRestrictedRegion only swaps the order in which the two providers are
                    // tried.
                    if (manager.isRestrictedRegion) {
                        RewardedAd yandexRewarded = manager.yandexRewarded;
                        if (yandexRewarded != null) {
                            yandexRewarded.show(rewardActivity);
                        } else {
                            com.google.android.gms.ads.rewarded.RewardedAd admobRewarded = manager.admobRewarded;
                            if (admobRewarded != null) {
                                // The reward listener differs by branch, but both set
                                // rewardEarned the same way.
                                admobRewarded.show(rewardActivity, new InterstitialRewardListener(manager));
                            } else {
                                // Neither ad is loaded, so nothing will be shown; dismissDialog is
                                // called in place of a show.
                                manager.dismissDialog();
                            }
                        }
                    } else {
                        com.google.android.gms.ads.rewarded.RewardedAd admobRewarded = manager.admobRewarded;
                        if (admobRewarded != null) {
                            admobRewarded.show(rewardActivity, new RewardedRewardListener(manager));
                        } else {
                            // manager.activity is read again here, and the same switch and
                            // activity checks are repeated before the Yandex fallback.
                            MainActivity fallbackActivity = manager.activity;
                            if (FeatureFlags.isEnabled("rewarded") && PurchaseUtils.isActive(fallbackActivity)) {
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
                // Reached even when the rewarded switch is off or the activity is inactive; then
                // only the sheet was dismissed and perhaps the progress dialog shown.
                return;
            }
        }
    }
}
