/*
 * Permissions screen that serves both as the last onboarding step and as a standalone modal,
 * depending on the "from_onboarding" extra. That flag selects the window animation style, which
 * analytics events fire, and what exitFlow does. In onboarding, exitFlow records the "boarding"
 * preference, may open SubActivity as a paywall, and closes with onboarding animations; otherwise
 * it just closes as a modal. Both buttons end in exitFlow, which runs at most once per instance.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.belromex.blocknet.R;

import java.util.Random;

import unnamed.ActivityTask;
import unnamed.AppExecutors;
import unnamed.AppConfig;
import unnamed.BackCallback;
import unnamed.ScheduledTask;
import unnamed.IntroAnimator;
import unnamed.PrefsHelper;
import unnamed.PurchaseUtils;
import unnamed.ScreenHelper;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so one task is shared across instances; each onCreate posts this same task again
     * after a random delay.
     */
    public static final ScheduledTask delayedTask2 = new ScheduledTask((byte) 10);
    public boolean fromOnboarding = false;
    /**
     * Set on the first exitFlow call, so a double tap, or close followed by next, cannot open the
     * paywall or log the completion events twice.
     */
    public boolean exitRequested = false;
    public Button nextButton;
    public ImageButton closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);
        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, true);

        nextButton = findViewById(R.id.button_perm_next);
        nextButton.setOnClickListener(this);
        closeButton = findViewById(R.id.button_perm_close);
        closeButton.setOnClickListener(this);

        Configuration cfg = getResources().getConfiguration();
        if (cfg.screenHeightDp < 480) {
            findViewById(R.id.image_perm).setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            Button primary = ScreenHelper.isLimitedMode() ? null : nextButton;
            IntroAnimator.animateIn(
                    findViewById(R.id.image_perm),
                    findViewById(R.id.text_perm_title),
                    primary,
                    findViewById(R.id.text_perm_subtitle)
            );
        }

        BackCallback callback = new BackCallback((byte) 1, true);
        getOnBackPressedDispatcher().addCallback(this, callback);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is missing, which selects the modal path everywhere
            // the flag is checked.
            this.fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (this.fromOnboarding) {
                PurchaseUtils.logEvent(null, "app_board3_permissions_show");
            }
        }
        // nextInt(1000) yields 0 to 999, so the delay falls between 500 and 1499 ms.
        long delay = new Random().nextInt(1000) + 500L;
        AppExecutors.postDelayed(delayedTask2, delay);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelper.trackResume(this);
        AppExecutors.runAsync(new ActivityTask(this, (byte) 22));
    }

    @Override
    public final int getAnimationStyle() {
        if (this.fromOnboarding) {
            return R.style.OnboardingAnimation;
        } else {
            return R.style.ModalAnimation;
        }
    }

    public final void exitFlow() {
        if (exitRequested) return;
        exitRequested = true;

        if (this.fromOnboarding) {
            // Writes boarding=true to the "__autodafe_plain__" preferences; apply() saves
            // asynchronously.
            PrefsHelper.getPreferences("__autodafe_plain__")
                    .edit().putBoolean("boarding", true).apply();
            PurchaseUtils.logEvent(null, "app_board3_permissions");
            PurchaseUtils.logEvent(null, "app_onboard_done");

            // The paywall opens only when the config enables it and premium is not active. Its
            // intent carries the onboarding flag, and this screen finishes right after so back
            // does not return here.
            if (AppConfig.showPaywallAfterOnboarding && !SubActivity.isPremiumActive()) {
                Intent intent = new Intent(this, SubActivity.class);
                intent.putExtra("from_onboarding", this.fromOnboarding);
                startActivity(intent);
                overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);

                finish();
                return;
            }

            finish();
            overridePendingTransition(R.anim.hold_250, R.anim.onboarding_exit);
        } else {
            finish();
            overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            exitFlow();
        }
        if (view == nextButton) {
            nextButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            exitFlow();
        }
    }
}
