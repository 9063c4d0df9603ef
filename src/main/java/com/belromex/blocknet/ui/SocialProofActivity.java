/*
 * Second onboarding screen, between BoardActivity and PermissionsActivity. It shows a rounded
 * image, a title and three review cards, and animates them in on a fresh start. The continue
 * button opens PermissionsActivity with from_onboarding set, which makes that screen take its
 * onboarding route, and then this screen finishes.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belromex.blocknet.R;

import unnamed.ActivityTask;
import unnamed.AppExecutors;
import unnamed.BackCallback;
import unnamed.IntroAnimator;
import unnamed.PurchaseUtils;
import unnamed.ScreenHelper;
import unnamed.RoundCornersListener;

public class SocialProofActivity extends BaseActivity implements View.OnClickListener {

    public Button continueButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_proof);
        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, true);

        continueButton = findViewById(R.id.button_sp_continue);
        continueButton.setOnClickListener(this);

        Resources res = getResources();
        // The radius is half the dimension: a 120 px size gives 60. It is handed to
        // RoundCornersListener, which is called on every layout change of the image.
        int screenSize = res.getDimensionPixelSize(R.dimen.screen_image_size);
        int corner = screenSize / 2;

        ImageView image = findViewById(R.id.image_sp);
        image.addOnLayoutChangeListener(new RoundCornersListener(corner));

        if (savedInstanceState == null) {
            // In limited mode the continue button is not passed to the animator; the other views
            // still animate.
            Button primary = ScreenHelper.isLimitedMode() ? null : continueButton;
            IntroAnimator.animateIn(
                    image,
                    findViewById(R.id.text_sp_title),
                    primary,
                    findViewById(R.id.card_sp_review1),
                    findViewById(R.id.card_sp_review2),
                    findViewById(R.id.card_sp_review3)
            );
        }

        BackCallback callback = new BackCallback((byte) 3, true);
        getOnBackPressedDispatcher().addCallback(this, callback);
        PurchaseUtils.logEvent(null, "app_board2_rate_show");
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelper.trackResume(this);
        AppExecutors.runAsync(new ActivityTask(this, (byte) 25));
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.OnboardingAnimation;
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {
            // Stops a second tap, while this screen is finishing, from starting
            // PermissionsActivity twice.
            if (isFinishing()) return;
            continueButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("from_onboarding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.onboarding_enter, R.anim.hold_300);
            PurchaseUtils.logEvent(null, "app_board2_rate");
            // Finishing removes this step from the back stack, so back from the permissions screen
            // does not come back here.
            finish();
        }
    }
}
