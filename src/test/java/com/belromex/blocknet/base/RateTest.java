/*
 * Tests of RateActivity and of the rate prompt that RateActivity.updateRatePrompt counts and arms.
 * Five stars open the store listing and the rating comes back on the next visit. Two stars open a
 * feedback sheet that logs an app_review event only when text is written, and such a low rating is
 * not restored. The prompt counter is stored in the app's default preferences and arms the prompt
 * after enough counted sessions. An armed prompt opens RateActivity at most once per process, and
 * is disarmed for good once the user has been sent to the store. Feedback is checked through the
 * "Analytics" log tag; the static reviewRequested flag is reset after every test.
 */
package com.belromex.blocknet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.About;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.RateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The rating screen and the rate prompt that MainListener counts and arms. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package name plus "_preferences" in private mode (0), which is where the counter, arm
     * and offerRate keys are read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);

    @After
    public void tearDown() {
        // reviewRequested is static and outlives a single test, so it is cleared to give each test
        // a fresh process-wide state.
        RateActivity.reviewRequested.set(false);
    }

    /**
     * Builds a rating screen, sets the stars on the bar and taps the rate button.
     */
    private RateActivity rate(float stars) {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(stars);
        rate.findViewById(R.id.button_rate).performClick();
        return rate;
    }

    private boolean reported() {
        // Feedback counts as sent when any line logged under the Analytics tag begins with
        // app_review.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("app_review"));
    }

    @Test
    public void fiveStarsOpenTheStoreListingAndAreRestoredNextTime() {
        RateActivity rate = rate(5);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belromex.blocknet", store.getDataString());
        assertTrue(prefs.getBoolean("offerRate", false));
        // The screen finishes after a delay, so the looper clock is moved on 100 ms to run the
        // posted finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rate.isFinishing());

        RateActivity again = Robolectric.buildActivity(RateActivity.class).setup().get();
        // A new instance restores the five stars and shows the rate button.
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals(View.VISIBLE, again.findViewById(R.id.button_rate).getVisibility());
    }

    @Test
    public void twoStarsOpenTheFeedbackSheetWhichSendsOnlyWrittenFeedback() {
        RateActivity rate = rate(2);
        // Two stars start no activity and show the feedback sheet instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // "Later" only closes the sheet.
        sheet.findViewById(R.id.feedback_later).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(rate.isFinishing());

        // An empty feedback is not sent, but the screen still closes.
        rate.findViewById(R.id.button_rate).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.feedback_send).performClick();
        assertFalse(reported());
        assertFalse(sheet.isShowing());
        assertTrue(rate.isFinishing());

        // A rating below the store threshold is not restored.
        RateActivity again = rate(2);
        // A fresh screen built after the two-star rating hides the rate button, so the low rating
        // was not restored.
        assertEquals(View.GONE, Robolectric.buildActivity(RateActivity.class).setup().get()
                .findViewById(R.id.button_rate).getVisibility());
        // The latest dialog is still the sheet opened by again: sending it logs the text under the
        // review key and finishes again.
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.feedback_text)).setText("too slow");
        sheet.findViewById(R.id.feedback_send).performClick();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("app_review {review=too slow}")));
        assertTrue(again.isFinishing());
    }

    /** Starts the main screen and waits until MainListener has handled its start-up prompts. */
    private static void session() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 100 times, 50 ms apart (about five seconds), until MainListener reports that
        // its start-up prompts were handled.
        for (int i = 0; i < 100 && !main.startupPromptsShown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(main.startupPromptsShown);
    }

    @Test
    public void mainScreenCountsSessionsOnlyAfterOnboarding() throws Exception {
        session();
        // Before onboarding is done, a session does not count, so no rateCounter key is written.
        assertFalse(prefs.contains("rateCounter"));
        app.getSharedPreferences("__autodafe_plain__", Context.MODE_PRIVATE).edit().putBoolean("boarding", true).commit();
        session();
        assertEquals(1, prefs.getInt("rateCounter", 0));
    }

    @Test
    public void promptArmsAfterThresholdAndOpensOncePerProcess() {
        About host = Robolectric.buildActivity(About.class).setup().get();
        // Three counted calls leave the counter at 3 and the prompt unarmed; the fourth arms it
        // and resets the counter to 0 without opening anything.
        for (int i = 1; i <= 3; i++) RateActivity.updateRatePrompt(host, true);
        assertEquals(3, prefs.getInt("rateCounter", 0));
        assertFalse(prefs.getBoolean("reviewArmed", false));
        RateActivity.updateRatePrompt(host, true);
        assertTrue(prefs.getBoolean("reviewArmed", false));
        assertEquals(0, prefs.getInt("rateCounter", -1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Armed, it waits for a session that may prompt.
        RateActivity.updateRatePrompt(host, false);
        assertNull(shadowOf(app).getNextStartedActivity());
        RateActivity.updateRatePrompt(host, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cold_fallback", intent.getStringExtra("rate_source"));
        assertEquals(1, prefs.getInt("mratenumber", 0));
        assertFalse(prefs.getBoolean("reviewArmed", true));

        // Armed again in the same process, it does not open a second time.
        for (int i = 1; i <= 5; i++) RateActivity.updateRatePrompt(host, true);
        assertTrue(prefs.getBoolean("reviewArmed", false));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the user went to the store, the prompt is disarmed for good.
        prefs.edit().putBoolean("offerRate", true).commit();
        RateActivity.updateRatePrompt(host, true);
        assertFalse(prefs.getBoolean("reviewArmed", true));
        assertEquals(0, prefs.getInt("rateCounter", -1));
    }
}
