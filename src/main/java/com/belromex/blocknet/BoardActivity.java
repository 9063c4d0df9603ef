/*
 * Onboarding screen that the user leaves only through its next button, because back presses are
 * swallowed. Next logs the agreement, opens RateActivity with showNext set, stores the "boarding"
 * preference and finishes this activity. The EULA button opens the license page in an outside
 * viewer and keeps this screen underneath. On resume, Utils.handleResume runs only when
 * ScreenSetup reports that it is required.
 */
package com.belromex.blocknet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;

import setup.ScreenSetup;

import util.Utils;

/**
 * Экран приветствия
 */
public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public Button nextButton;
    public Button eulaButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local night mode is set before the layout is inflated, so the views are created
        // under that mode.
        getDelegate().setLocalNightMode(1);
        setContentView(R.layout.boarding);
        ScreenSetup.apply(this);

        nextButton = findViewById(R.id.button_board_next);
        nextButton.setOnClickListener(this);
        eulaButton = findViewById(R.id.button_board_eula);
        eulaButton.setOnClickListener(this);
    }

    /**
     * Leaving this screen with back is blocked, so the preference written in onClick is reached
     * only through the next button.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on the onboarding screen
    }

    @Override
    public void onClick(View v) {
        // Both checks compare view identity against the fields captured in onCreate.
        if (v == nextButton) {
            nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            Utils.logEvent("app_board_agree");
            Intent viewIntent = new Intent(this, RateActivity.class);
            viewIntent.putExtra("showNext", true);
            startActivity(viewIntent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            // The preference is saved only on this path, so a user who leaves the app without
            // pressing next sees the screen again.
            Utils.savePref("boarding", true);
            // Finishing removes this screen from the back stack, so back from RateActivity does
            // not return here.
            finish();
        }
        if (v == eulaButton) {
            Utils.logEvent("app_board_eula");
            // startActivity throws when no installed app can handle the view intent. The catch
            // turns that into an error message instead of a crash.
            try {
                Intent eulaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/eula"));
                startActivity(eulaIntent);
                overridePendingTransition(R.anim.zoom_in, R.anim.no_animation);
            } catch (Exception e) {
                Utils.showMessage(getString(R.string.app_error));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (ScreenSetup.isRequired()) {
            Utils.handleResume(this);
        }
    }
}
