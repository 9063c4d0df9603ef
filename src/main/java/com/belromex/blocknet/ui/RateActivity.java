/*
 * Rating screen plus static helpers that decide when to open it. The screen restores a saved
 * rating and shows the rate button once a rating exists. On rate it either sends the user to the
 * store link, when the rating is at or above AppConfig.minStoreRating, or opens a bottom-sheet
 * feedback form. The static methods keep counters in PreferenceWriter. updateRatePrompt counts sessions
 * until a threshold arms the prompt, then opens the screen once per process, guarded by
 * reviewRequested. startRateScreen is the single launcher and refuses when "reviewAttempts" is
 * positive, and tryReviewOnValueMoment rearms the prompt when launching fails.
 */
package com.belromex.blocknet.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;

import com.belromex.blocknet.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppExecutors;
import unnamed.AppConfig;
import unnamed.BackCallback;
import unnamed.ScheduledTask;
import unnamed.DismissListener;
import unnamed.FeedbackSendListener;
import unnamed.PreferenceWriter;
import unnamed.PurchaseUtils;
import unnamed.RateTask;
import unnamed.RequestBuilder;
import unnamed.ScreenHelper;
import unnamed.ReviewSupport;

public class RateActivity extends BaseActivity
        implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Static and shared between instances; each onCreate posts it again after a random delay.
     */
    public static final ScheduledTask showFeedbackTask = new ScheduledTask((byte) 12);
    /**
     * Static, so once updateRatePrompt sets it, no further automatic launch happens from that
     * method for the life of the process; nothing in this class resets it.
     */
    public static final AtomicBoolean reviewRequested = new AtomicBoolean(false);
    public Button rateButton;
    public ImageButton closeButton;
    public RatingBar ratingBar;
    public BottomSheetDialog feedbackDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate);
        View root = findViewById(R.id.root_layout);
        PurchaseUtils.setupWindowInsets(this, root, true);

        rateButton = findViewById(R.id.button_rate);
        rateButton.setOnClickListener(this);
        // Hidden until a rating exists, either restored below or set by the user in
        // onRatingChanged.
        rateButton.setVisibility(View.GONE);
        closeButton = findViewById(R.id.button_rate_close);
        closeButton.setOnClickListener(this);
        Button nextButton = findViewById(R.id.button_rate_next);
        nextButton.setVisibility(View.GONE);

        float rating = PreferenceWriter.getInstance().prefs.getFloat("savedRating", 0);
        ratingBar = findViewById(R.id.rating_bar);
        // A saved rating is restored only when it reaches the store threshold. For example, with
        // minStoreRating 4, a saved 3.0 leaves the bar empty and the button hidden.
        if (rating > 0 && rating >= AppConfig.minStoreRating) {
            ratingBar.setRating(rating);
            rateButton.setVisibility(View.VISIBLE);
        }
        ratingBar.setOnRatingBarChangeListener(this);

        BackCallback callback = new BackCallback((byte) 2, true);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Defaults to "menu" when the caller supplied no rate_source extra; startRateScreen always
        // passes its own source tag.
        String source = "menu";
        Intent intent = getIntent();
        if (intent != null) {
            String provided = intent.getStringExtra("rate_source");
            if (provided != null) {
                source = provided;
            }
        }
        PurchaseUtils.logEvent(RequestBuilder.forSource(source), "app_rate_show");

        Configuration cfg = getResources().getConfiguration();
        if (cfg.screenHeightDp < 480) {
            findViewById(R.id.image_rate).setVisibility(View.GONE);
        }
        // nextInt(1500) yields 0 to 1499, so the delay falls between 500 and 1999 ms.
        long delay = new Random().nextInt(2000 - 500) + 500;
        AppExecutors.postDelayed(showFeedbackTask, delay);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelper.trackResume(this);
        AppExecutors.runAsync(new RateTask(this, (byte) 0));
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.ModalAnimation;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
            overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
        }
        if (view == rateButton) {
            PurchaseUtils.logEvent(null, "app_rate");
            // The rating is saved before branching, so it can be restored next time whichever path
            // runs.
            float rate = ratingBar.getRating();
            PreferenceWriter.getInstance().prefs.edit().putFloat("savedRating", rate).apply();
            // At or above the threshold, the store listing opens and offerRate is set, which makes
            // updateRatePrompt disarm from then on; a RateTask follows after 100 ms.
            if (rate >= AppConfig.minStoreRating) {
                ScreenHelper.openAppLink(this, ScreenHelper.getAppLink(this));
                PreferenceWriter.putBoolean("offerRate", true);
                AppExecutors.postDelayed(new RateTask(this, (byte) 1), 100L);
            } else {
                // Lower ratings get the feedback sheet instead, but only when canShowDialog allows
                // it. The sheet is kept in feedbackDialog so onDestroy can dismiss it.
                if (PurchaseUtils.isActive(this)) {
                    BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
                    sheet.setContentView(R.layout.feedback_sheet);
                    EditText text = sheet.findViewById(R.id.feedback_text);
                    sheet.findViewById(R.id.feedback_send).setOnClickListener(
                            new FeedbackSendListener(this, text, sheet, (byte) 2));
                    sheet.findViewById(R.id.feedback_later).setOnClickListener(
                            new DismissListener(sheet, (byte) 5));
                    PurchaseUtils.applyClickFeedback(sheet.findViewById(R.id.feedback_send));
                    PurchaseUtils.applyClickFeedback(sheet.findViewById(R.id.feedback_later));
                    sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    sheet.getBehavior().setSkipCollapsed(true);
                    feedbackDialog = sheet;
                    sheet.show();
                    sheet.findViewById(R.id.feedback_send).requestFocus();
                }
            }
        }
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ignores programmatic changes, so only user input logs the event and reveals the rate
        // button.
        if (!fromUser) return;
        PurchaseUtils.logEvent(null, "app_rate_set_rating");
        rateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // Dismissing here stops the sheet from outliving its activity's window; the field is
        // cleared so the sheet is not dismissed twice.
        AppCompatDialog dialog = feedbackDialog;
        if (dialog != null) {
            dialog.dismiss();
            feedbackDialog = null;
        }
        super.onDestroy();
    }

    /**
     * True only when the Play Services check returns 0 and ReviewSupport reports status 2; any
     * exception counts as unavailable.
     */
    public static boolean isInAppReviewAvailable(Activity activity) {
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int code = availability.isGooglePlayServicesAvailable(activity, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (code != ConnectionResult.SUCCESS) {
                return false;
            }
            return ReviewSupport.getStatus(activity) == 2;
        } catch (Exception e) {
            String message = e.getMessage();
            return false;
        }
    }

    /**
     * Called once per session and works in three stages. If offerRate is set or mratenumber has
     * reached maxRateSessions, it disarms and returns. If the prompt is armed and canPrompt is
     * true, it launches the screen once. Otherwise it counts sessions in rateCounter: with
     * rateSessionThreshold 3, successive calls store 1, 2 and 3, and the fourth call gives 4 > 3,
     * which arms the prompt and resets the counter to 0.
     */
    public static void updateRatePrompt(Activity activity, boolean canPrompt) {
        boolean armed = PreferenceWriter.getBoolean("reviewArmed");
        int rateSessions = PreferenceWriter.getInt("mratenumber");
        boolean promptDone = PreferenceWriter.getBoolean("offerRate")
                || rateSessions >= AppConfig.maxRateSessions;

        if (promptDone) {
            PreferenceWriter.putBoolean("reviewArmed", false);
            return;
        }
        if (armed) {
            if (!canPrompt) return;
            // The get() check avoids a second launch in the same process; the compareAndSet after
            // a launch lets only one caller bump mratenumber and disarm.
            if (!reviewRequested.get()
                    && startRateScreen(activity, "cold_fallback")) {
                if (reviewRequested.compareAndSet(false, true)) {
                    int sessions = PreferenceWriter.getInt("mratenumber");
                    // PreferenceWriter.putInt takes the value first and the key second.
                    PreferenceWriter.putInt(sessions + 1, "mratenumber");
                    PreferenceWriter.putBoolean("reviewArmed", false);
                }
            }
            return;
        }
        int count = PreferenceWriter.getInt("rateCounter");
        count += 1;
        if (count > AppConfig.rateSessionThreshold) {
            PreferenceWriter.putBoolean("reviewArmed", true);
            PreferenceWriter.putInt(0, "rateCounter");
        } else {
            PreferenceWriter.putInt(count, "rateCounter");
        }
    }

    public static boolean startRateScreen(Activity source, String rateSource) {
        if (!PurchaseUtils.isActive(source)) return false;
        // Any recorded review attempt blocks this screen from opening at all.
        if (PreferenceWriter.getInt("reviewAttempts") > 0) return false;
        Intent intent = new Intent(source, RateActivity.class);
        intent.putExtra("rate_source", rateSource);
        // Failures from startActivity are caught and reported as false, so callers such as
        // tryReviewOnValueMoment can fall back.
        try {
            source.startActivity(intent);
            source.overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            return false;
        }
    }

    /**
     * When the screen cannot be opened, the time is stored under reviewAttemptTime and the prompt
     * is rearmed, so a later updateRatePrompt call with canPrompt can try again.
     */
    public static void tryReviewOnValueMoment(Activity activity) {
        if (startRateScreen(activity, "value_moment")) return;
        long now = System.currentTimeMillis();
        PreferenceWriter.putLong(now, "reviewAttemptTime");
        rearmReviewPrompt();
    }

    /**
     * Decrements mratenumber, clamped at 0, so 3 becomes 2 and 0 stays 0; this keeps a failed
     * attempt from counting toward maxRateSessions. It then arms the prompt.
     */
    public static void rearmReviewPrompt() {
        int sessions = PreferenceWriter.getInt("mratenumber");
        sessions = Math.max(0, sessions - 1);
        PreferenceWriter.putInt(sessions, "mratenumber");
        PreferenceWriter.putBoolean("reviewArmed", true);
    }

}
