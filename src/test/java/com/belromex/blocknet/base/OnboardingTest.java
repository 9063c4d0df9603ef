/*
 * Tests of the first-run flow that MainActivity starts: Board, then SocialProof, then Permissions,
 * then the SubActivity paywall. Each step moves on only through its own button, and the back
 * button leaves it open. Each step's intent is taken from Robolectric's started-activity queue by
 * next and used to build that screen, so the extras the app set travel along. Onboarding counts as
 * done when the boolean "boarding" is set in the __autodafe_plain__ preferences, which only
 * happens when Permissions, opened as part of onboarding, moves on. The paid state then decides
 * whether the paywall follows, and it is reset after every test.
 */
package com.belromex.blocknet.base;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.BoardActivity;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.PermissionsActivity;
import com.belromex.blocknet.ui.SocialProofActivity;
import com.belromex.blocknet.ui.SubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** First-run onboarding: Board -> SocialProof -> Permissions -> paywall, and how it ends. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        setPaid(false);
    }


    /** The next started activity, which must be of the given type. */
    private Intent next(Class<?> type) {
        // Throws and fails the test if nothing was started, and fails if the started activity is
        // of another type.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the activity through resume, then drains the main looper so work the screen posts at
     * start-up has run before the test looks at it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean boarded() {
        // The flag is false until onboarding is marked done; it is missing until then, so the
        // default applies.
        return app.getSharedPreferences("__autodafe_plain__", Context.MODE_PRIVATE).getBoolean("boarding", false);
    }

    @Test
    public void firstRunWalksOnboardingToPaywallAndSecondStartSkipsIt() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        BoardActivity board = start(BoardActivity.class, next(BoardActivity.class));
        // Back is ignored at each step; only the step's next button finishes it.
        board.onBackPressed();
        assertFalse(board.isFinishing());
        board.findViewById(R.id.button_board_next).performClick();
        assertTrue(board.isFinishing());

        SocialProofActivity proof = start(SocialProofActivity.class, next(SocialProofActivity.class));
        proof.onBackPressed();
        assertFalse(proof.isFinishing());
        proof.findViewById(R.id.button_sp_continue).performClick();
        assertTrue(proof.isFinishing());

        PermissionsActivity perm = start(PermissionsActivity.class, next(PermissionsActivity.class));
        assertTrue(perm.fromOnboarding);
        perm.onBackPressed();
        assertFalse(perm.isFinishing());
        // Back on Permissions left the flag unset; only its next button sets it.
        assertFalse(boarded());
        perm.findViewById(R.id.button_perm_next).performClick();
        assertTrue(perm.isFinishing());
        assertTrue(boarded());

        SubActivity sub = start(SubActivity.class, next(SubActivity.class));
        assertTrue(sub.fromOnboarding);
        sub.findViewById(R.id.button_premium_close).performClick();
        assertTrue(sub.isFinishing());
        // Closing the paywall ends onboarding and leaves MainActivity running.
        assertFalse(main.isFinishing());

        start(MainActivity.class, new Intent(app, MainActivity.class));
        // On the second start the flag is set, so every queued intent is drained and none may
        // target BoardActivity.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), BoardActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void onboardingEndsOnceAndPaywallOnlyForUnpaidUsers() throws Exception {
        // A premium user finishes onboarding without the paywall; a second tap changes nothing.
        setPaid(true);
        // The from_onboarding extra marks the screen as an onboarding step; without it the screen
        // acts as a standalone modal.
        Intent onboarding = new Intent(app, PermissionsActivity.class).putExtra("from_onboarding", true);
        PermissionsActivity perm = start(PermissionsActivity.class, onboarding);
        // Close is tapped first, then next; in the end the screen finishes, the flag is set and no
        // activity, paywall included, is started.
        perm.findViewById(R.id.button_perm_close).performClick();
        perm.findViewById(R.id.button_perm_next).performClick();
        assertTrue(perm.isFinishing());
        assertTrue(boarded());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opened as a modal, the screen closes without marking onboarding done.
        setPaid(false);
        // Clearing the preferences with a synchronous commit removes the flag set above, so the
        // later check shows whether the modal sets it.
        app.getSharedPreferences("__autodafe_plain__", Context.MODE_PRIVATE).edit().clear().commit();
        PermissionsActivity modal = start(PermissionsActivity.class, new Intent(app, PermissionsActivity.class));
        modal.findViewById(R.id.button_perm_next).performClick();
        assertTrue(modal.isFinishing());
        assertFalse(boarded());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Unpaid, a double tap opens the paywall only once.
        PermissionsActivity unpaid = start(PermissionsActivity.class, onboarding);
        unpaid.findViewById(R.id.button_perm_next).performClick();
        unpaid.findViewById(R.id.button_perm_close).performClick();
        assertTrue(next(SubActivity.class).getBooleanExtra("from_onboarding", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
