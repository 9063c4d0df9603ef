/*
 * Subscription management screen that always shows the no-subscription state. onCreate binds the
 * views and calls showNoSubscription, which disables the rebill link, hides the date and rebill
 * lines and labels the button Subscribe. The status button opens SubActivity with the modal
 * animation. The menu either closes the screen or posts a refresh task on the UI thread.
 */
package com.belromex.blocknet.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.belromex.blocknet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityCallback;
import unnamed.AppExecutors;
import unnamed.PurchaseUtils;
import unnamed.DeferredTask;
import unnamed.ToastUtils;

public class SubManageActivity extends BaseActivity implements View.OnClickListener {
    public static final int STATE_NONE = 0;

    public TextView statusText;
    public TextView dateText;
    public TextView rebillText;
    public Button statusButton;

    @Override
    public final int getAnimationStyle() {
        return R.style.ModalAnimation;
    }

    /**
     * Removes the rebill text's listener, clickability and underline so it no longer acts as a
     * link, and hides the date and rebill lines.
     */
    public final void showNoSubscription() {
        new ArrayList<>();
        new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        String status = getString(R.string.app_sub_no_sub);

        rebillText.setOnClickListener(null);
        rebillText.setClickable(false);
        rebillText.setPaintFlags(rebillText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        statusText.setText(status);
        dateText.setVisibility(View.GONE);

        rebillText.setVisibility(View.GONE);

        statusButton.setText(getString(R.string.app_sub_subscribe));
    }

    @Override
    public void onClick(View v) {
        // rebillText only reaches this handler if this listener has been registered on it;
        // showNoSubscription removes any listener it had.
        if (v == rebillText) {
            startActivity(new Intent(this, SubActivity.class));
            overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
        } else if (v == statusButton) {
            statusButton.performHapticFeedback(PurchaseUtils.hapticFeedbackType);
            new ArrayList<>();
            // Both branches open SubActivity with the same modal enter animation.
            startActivity(new Intent(this, SubActivity.class));
            overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
        }
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        setContentView(R.layout.sub_manage_activity);
        View rootView = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, rootView, false);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // The up arrow is turned off; the screen is closed through the accept menu item
            // instead.
            bar.setDisplayHomeAsUpEnabled(false);
        }

        statusText = findViewById(R.id.text_sub_status);
        dateText = findViewById(R.id.text_sub_date);
        rebillText = findViewById(R.id.text_sub_rebill);

        statusButton = findViewById(R.id.button_sub_status);
        statusButton.setOnClickListener(this);

        showNoSubscription();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sub_manage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sub_manage_accept) {
            finish();
            // Uses the same exit animation as closing SubActivity.
            overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
            return true;
        }
        if (id == R.id.action_sub_refresh) {
            ToastUtils.show(getString(R.string.app_please_wait));
            // The callback's target is read back to check that the screen is still active before
            // the refresh task is posted; both branches return true, so the menu event counts as
            // handled.
            ActivityCallback action = new ActivityCallback(this, (byte) 16);
            SubManageActivity activity = (SubManageActivity) action.target;
            if (PurchaseUtils.isActive(activity)) {
                AppExecutors.runOnUi(activity, new DeferredTask((byte) 16, action, null, false));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
