/*
 * First onboarding screen. It shows an intro with an underlined EULA link and animates its views
 * in on a fresh start. The primary button moves to SocialProofActivity, and this screen finishes
 * itself so back does not return to it. Analytics events mark when the screen is shown and when
 * the user agrees.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belromex.blocknet.R;

import unnamed.ActivityTask;
import unnamed.AppExecutors;
import unnamed.BackCallback;
import unnamed.IntroAnimator;
import unnamed.PurchaseUtils;
import unnamed.ScreenHelper;

public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultState = 0;
    public Button nextButton;
    public Button eulaButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boarding);
        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, true);

        nextButton = findViewById(R.id.button_board_next);
        nextButton.setOnClickListener(this);
        eulaButton = findViewById(R.id.button_board_eula);
        eulaButton.setPaintFlags(eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        eulaButton.setOnClickListener(this);

        Configuration cfg = getResources().getConfiguration();
        // On short screens, under 480dp tall, the illustration is hidden.
        if (cfg.screenHeightDp < 480) {
            findViewById(R.id.image_board).setVisibility(View.GONE);
        }

        // The intro animation runs only on first creation; after recreation from saved state the
        // views appear as laid out. In limited mode null replaces the next button, so that button
        // is left out of the animation.
        if (savedInstanceState == null) {
            Button primary = ScreenHelper.isLimitedMode() ? null : nextButton;
            IntroAnimator.animateIn(
                    findViewById(R.id.image_board),
                    findViewById(R.id.text_board_title),
                    primary,
                    findViewById(R.id.text_board_subtitle),
                    eulaButton
            );
        }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        BackCallback callback = new BackCallback((byte) 0, true);
        getOnBackPressedDispatcher().addCallback(this, callback);
        PurchaseUtils.logEvent(null, "app_board1_agree_show");
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelper.trackResume(this);
        AppExecutors.runAsync(new ActivityTask(this, (byte) 8));
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.OnboardingAnimation;
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // Stops a second tap from launching the next screen again while this one is already
            // finishing.
            if (isFinishing()) return;
            nextButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            Intent intent = new Intent(this, SocialProofActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.onboarding_enter, R.anim.hold_300);
            PurchaseUtils.logEvent(null, "app_board1_agree");
            // Finishing after starting the next screen removes this step from the back stack.
            finish();
        }
        if (view == eulaButton) {
            String url = "https://example-studio.example/eula";
            PurchaseUtils.openUrl(this, url);
        }
    }
}
