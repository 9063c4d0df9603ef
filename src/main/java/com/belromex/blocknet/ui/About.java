/*
 * Builds an about screen whose single text view holds the app title with build info, credits, and
 * optional license, privacy-settings and feedback-mail entries. Each of those entries is made
 * tappable by an AboutLinkSpan carrying its own byte tag (0, 1 or 2). Which entries appear and
 * which are linked depends on ScreenHelper.isLimitedMode() and on whether the consent SDK reports
 * privacy options as required. Two buttons route through onClick, and the accept menu item closes
 * the screen with a direction-aware transition.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belromex.autodafe.AutodafeBridge;
import androidx.appcompat.app.ActionBar;

import com.belromex.blocknet.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Calendar;

import unnamed.AboutLinkSpan;
import unnamed.AboutLongClickListener;
import unnamed.PurchaseUtils;
import unnamed.ScreenHelper;
import unnamed.StringFormatter;

public class About extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields so onClick can tell the two buttons apart by reference.
     */
    public Button githubButton;
    public Button manageSubButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        githubButton = findViewById(R.id.button_github);
        githubButton.setOnClickListener(this);
        // In limited mode the whole social block is hidden, while the button's listener stays
        // attached.
        if (ScreenHelper.isLimitedMode()) {
            findViewById(R.id.block_social).setVisibility(View.GONE);
        }

        manageSubButton = findViewById(R.id.button_manage_sub);
        manageSubButton.setOnClickListener(this);

        setTitle(getString(R.string.app_name));
        String app = getString(R.string.app_name);
        // Stays "N/A" when reading the patch number throws, so the title line still renders with
        // the app name.
        String info = "N/A";
        try {
            int patch = AutodafeBridge.patch();
            info = "v3.4.1\nBuild: 272, Patch: " + patch;
        } catch (Exception e) {
            e.getMessage();
        }
        // Joins the app name, a space and the info text; the same string is rebuilt later for the
        // long-click handler.
        String title = StringFormatter.join(app, " ", info);
        SpannableStringBuilder text = new SpannableStringBuilder(title);
        text.append("\n\nDeveloped by Sample Dev\n");
        text.append("Thanks: Alex Sample").append("\n\n");

        if (!ScreenHelper.isLimitedMode()) {
            // The span starts at the length captured before appending, so it covers exactly the
            // appended label; SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from stretching it.
            int spanStart = text.length();
            text.append(getString(R.string.app_license));
            text.setSpan(new AboutLinkSpan(this, (byte) 0), spanStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("\n\n");
        }

        // True only when privacy options are REQUIRED; the flag both adds the privacy entry and
        // later turns link handling on even in limited mode.
        boolean privacyOptionsRequired = UserMessagingPlatform.getConsentInformation(this)
                .getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        if (privacyOptionsRequired) {
            int spanStart = text.length();
            text.append(getString(R.string.app_privacy_settings));
            text.setSpan(new AboutLinkSpan(this, (byte) 1), spanStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("\n\n");
        }

        text.append(getString(R.string.app_feedback_mail)).append("\n");
        int mailStart = text.length();
        String mail = "support@example-studio.example";
        text.append(mail);
        // In limited mode the mail address is still shown, but it is plain text without a span.
        if (!ScreenHelper.isLimitedMode()) {
            text.setSpan(new AboutLinkSpan(this, (byte) 2), mailStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The end year is read from the device clock each time the screen is created.
        text.append("\n\n")
                .append("Example Studio 2017 – " + Calendar.getInstance().get(Calendar.YEAR) + " ©");

        TextView textView = findViewById(R.id.text_about);
        textView.setText(text);

        if (!ScreenHelper.isLimitedMode()) {
            String finalText = StringFormatter.join(app, " ", info);
            textView.setOnLongClickListener(new AboutLongClickListener(this, finalText));
        }

        // Spans only react to taps once LinkMovementMethod is set, so it is installed whenever a
        // clickable span exists: outside limited mode (license and mail), or when the privacy span
        // was added.
        if (!ScreenHelper.isLimitedMode() || privacyOptionsRequired) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Finishes the activity, then picks the right-to-left close animations when the layout
        // direction is RTL; overridePendingTransition right after finish() applies to this exit.
        if (item.getItemId() == R.id.action_about_accept) {
            Configuration cfg = getResources().getConfiguration();
            boolean rtl = cfg.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            finish();
            overridePendingTransition(
                    rtl ? R.anim.deep_close_enter_rtl : R.anim.deep_close_enter,
                    rtl ? R.anim.deep_close_exit_rtl : R.anim.deep_close_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view == githubButton) {
            String url = "https://example-studio.example/github";
            PurchaseUtils.openUrl(this, url);
        }
        if (view == manageSubButton) {
            // A premiumMode of 2 opens the in-app subscription management screen; any other value
            // sends the user to the Play Store subscriptions page instead.
            if (SubActivity.premiumMode == 2) {
                Intent intent = new Intent(this, SubManageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
            } else {
                String url = "https://play.google.com/store/account/subscriptions";
                PurchaseUtils.openUrl(this, url);
            }
        }
    }
}
