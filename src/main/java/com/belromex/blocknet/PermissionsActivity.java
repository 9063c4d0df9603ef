/*
 * Onboarding screen that saves the "boarding" flag as soon as it is created and ignores the back
 * key. Its next button opens PremiumActivity with showNext when b0_2.G is set, then finishes the
 * screen either way.
 */
package com.belromex.blocknet;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import ads.Rater;

import net.NetUtil;

import kotlinx.coroutines.b0_2;

import ui.BaseActivity;

/**
 * Onboarding screen; marks the boarding as done and moves on.
 */
public class PermissionsActivity extends BaseActivity implements View.OnClickListener {

  public Button nextButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    C().s(1);
    setContentView(R.layout.permissions);

    Rater.onLaunch(this);

    nextButton = (Button) findViewById(R.id.button_board2_next);
    nextButton.setOnClickListener(this);
    // The flag is saved in onCreate, so it is set even if the next button is never tapped.
    NetUtil.putBoolean("boarding", true);
  }

  @Override
  public final void onBackPressed() {
      // Back navigation is disabled on this screen
  }

  @Override
  public void onClick(View v) {
    if (v == nextButton) {
      nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
      NetUtil.logEvent("app_perm_next");
      // finish runs in both cases, so when b0_2.G is false the screen simply closes.
      if (b0_2.G) {
          Intent intent = new Intent(this, PremiumActivity.class);
          intent.putExtra("showNext", true);
          startActivity(intent);
          overridePendingTransition(
                  R.anim.slide_in, R.anim.no_animation);
      }
      finish();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (Rater.shouldAsk()) {
      NetUtil.askToRate(this);
    }
  }
}
