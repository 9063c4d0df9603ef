/*
 * Robolectric tests drive the app's subscription flow through real activities: MainActivity's VIP
 * menu item opens SubActivity, whose plan prices, save badge, trial and renewal text, and purchase
 * and restore buttons are checked against product details put into ProductStore. The billing mode
 * and session live in the static fields SubActivity.premiumMode and SubActivity.billingSession, so
 * they outlive a single test; freshBilling resets them before each test and unpaid clears the paid
 * flag and products after it. playAnswers pushes a successful billing-config response through the
 * BillingConfigListener, BillingResultHandler and ModeCallback chain, so a test can move the mode
 * to 1 after the screen is already open. modeDecision checks which mode each billing outcome sets.
 */
package com.belromex.blocknet.premium;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.belromex.blocknet.ui.SubManageActivity;
import com.caltalia.sdk.Caltalia;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingConfigListener;
import unnamed.BillingConnectionListener;
import unnamed.BillingModeListener;
import unnamed.BillingResultHandler;
import unnamed.BillingSession;
import unnamed.ModeCallback;
import unnamed.ProductStore;
import unnamed.ScreenCallback;

/** Issue 6: billing mode, paywall, purchase and restore results, manage screen, premium. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Base plan ids of the offers built by loadDetails; WEEK4 is the one given a trial phase, and
     * YEAR's price is chosen by each test.
     */
    private static final String WEEK4 = "blockanet-premium-4week-plan";
    private static final String YEAR = "blockanet-premium-yearly-plan";

    /**
     * The Robolectric application; nextStarted reads the activities started on it through its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshBilling() {
        // Static fields keep their values from earlier tests, so each test starts with mode 0 (not
        // known yet), no session and no products.
        SubActivity.premiumMode = 0;
        SubActivity.billingSession = null;
        ProductStore.productDetails.clear();
    }

    @After
    public void unpaid() throws Exception {
        // A paid state set by a test would otherwise make the next test's VIP item hidden, and
        // openPaywallFromVip would fail on it.
        setPaid(false);
        ProductStore.productDetails.clear();
    }


    /**
     * Runs every task queued on the main looper, so posted work such as dialogs, toasts and
     * callbacks has happened before the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the started-activity queue until an intent for the given class turns up; intents for
     * other classes are consumed and lost, and null means none was started.
     */
    private Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /**
     * Needs the unpaid state, since the VIP item is asserted visible before it is tapped; the
     * SubActivity is then built from the intent that tap started.
     */
    private SubActivity openPaywallFromVip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(main.vipMenuItem.isVisible());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_vip));
        Intent intent = nextStarted(SubActivity.class);
        assertNotNull(intent);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return sub;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What Play billing reports once it is reached: the mode it settles, through the app's chain. */
    private static void playAnswers(BillingModeListener listener) {
        // Response code 0 is the billing library's OK code. The chain uses whatever session is in
        // the static field, so a closed session makes this call deliver nothing, as modeDecision
        // shows.
        new BillingConfigListener(SubActivity.billingSession,
                new BillingResultHandler(new ModeCallback(listener, (byte) 13), (byte) 14),
                new AtomicBoolean(), false, (byte) 11)
                .onBillingConfigResponse(new BillingResult(0, ""), new BillingConfig("US"));
    }

    /**
     * The pricing phases are the paid phase alone, or a free phase (price "Free", 0 micros)
     * followed by it when a trial period is given; the offer token is the plan id plus "-token".
     */
    private static ProductDetails.SubscriptionOfferDetails offer(String plan, String period, String price, long micros, String trial) {
        ProductDetails.PricingPhase paid = new ProductDetails.PricingPhase(period, price, micros, "USD");
        return new ProductDetails.SubscriptionOfferDetails(plan, plan + "-token", new ProductDetails.PricingPhases(trial == null
                ? Arrays.asList(paid)
                : Arrays.asList(new ProductDetails.PricingPhase(trial, "Free", 0, "USD"), paid)));
    }

    /** The subscription product as Play would report it: a 4-week plan with a 1-week trial. */
    private static void loadDetails(long yearlyMicros) {
        // Three offers under one product: 4 weeks at $10 with a 1-week trial, 4 months at $30, and
        // a year priced from the micros, e.g. 91_000_000 gives "$91.00".
        ProductStore.productDetails.put("blockanet_premium_4week", new ProductDetails("subs", "Premium", "", Arrays.asList(
                offer(WEEK4, "P4W", "$10.00", 10_000_000L, "P1W"),
                offer("blockanet-premium-4month-plan", "P4M", "$30.00", 30_000_000L, null),
                offer(YEAR, "P1Y", String.format(java.util.Locale.US, "$%.2f", yearlyMicros / 1e6), yearlyMicros, null)), null));
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startConnectsBillingLearnsTheModeAndDestroyReleasesIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BillingSession session = SubActivity.billingSession;
        assertNotNull(session);
        // No Play services on this host: the store route ("not available in this build").
        assertEquals(2, SubActivity.premiumMode);
        // Once the activity has been taken down to destroy, the session is marked closed and the
        // static field is null.
        main.get().finish();
        main.pause().stop().destroy();
        assertTrue(session.closed);
        assertNull(SubActivity.billingSession);
    }

    @Test
    public void vipItemOpensThePaywallWithItsPlans() {
        SubActivity sub = openPaywallFromVip();
        assertEquals("Premium for 4 weeks", text(sub, R.id.text_4week_title));
        assertEquals("Premium for 4 months", text(sub, R.id.text_4month_title));
        assertEquals("Premium for 1 year", text(sub, R.id.text_yearly_title));
        // Billing reports no prices here.
        assertEquals("N/A", text(sub, R.id.text_4week_price));
        assertEquals("N/A", text(sub, R.id.text_4month_price));
        assertEquals("N/A", text(sub, R.id.text_yearly_price));
        assertEquals(View.GONE, sub.findViewById(R.id.badge_save).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.text_premium_renew).getVisibility());
    }

    @Test
    public void onPlayTheReportedPricesFillPlansSavingsTrialAndRenewal() {
        // The year at $91 against 13 four-week periods at $10 ($130) is what yields the 30% badge
        // checked below.
        loadDetails(91_000_000L);
        SubActivity sub = openPaywallFromVip();
        // The callback hands the settled mode to this SubActivity, which then reads the prices
        // from ProductStore.
        playAnswers(new ScreenCallback(sub, (byte) 5, false));
        assertEquals("$10.00 / 4 weeks", text(sub, R.id.text_4week_price));
        assertEquals("$30.00 / 4 months", text(sub, R.id.text_4month_price));
        assertEquals("$91.00 / year", text(sub, R.id.text_yearly_price));
        // 1 - 91 / 13 / 10 = 0.3
        assertEquals("Save 30%", text(sub, R.id.badge_save));
        assertEquals("7 days free, then $10.00 / 4 weeks", text(sub, R.id.text_premium_trial_info));
        assertTrue(text(sub, R.id.text_premium_renew).endsWith("Google Play."));

        // The yearly offer has no trial phase, so the trial line hides and the renewal text takes
        // the yearly price.
        sub.findViewById(R.id.card_yearly).performClick();
        assertEquals(View.GONE, sub.findViewById(R.id.text_premium_trial_info).getVisibility());
        assertTrue(text(sub, R.id.text_premium_renew).startsWith("Renews automatically at $91.00 / year"));

        // A year at 13 four-week prices or more saves nothing: no badge.
        loadDetails(130_000_000L);
        // refreshPrices rereads ProductStore: 1 - 130 / 13 / 10 = 0, so no saving and the badge
        // hides.
        sub.refreshPrices();
        assertEquals(View.GONE, sub.findViewById(R.id.badge_save).getVisibility());
    }

    @Test
    public void subscribeEndsInFailureWithTryAgain() {
        SubActivity sub = openPaywallFromVip();
        // With no Play services the purchase cannot go through, so the failure alert comes up.
        sub.findViewById(R.id.button_subscription).performClick();
        idle();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        assertEquals(sub.getString(R.string.app_premium_fail), message(dialog));
        // The negative button of the failure alert brings up a new alert rather than reusing this
        // one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(latestAlert() != dialog && latestAlert().isShowing());

        sub.findViewById(R.id.button_premium_close).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void restoreShowsTheWaitDialogThenFails() {
        SubActivity sub = openPaywallFromVip();
        // The wait dialog exists as soon as restore is tapped, before the queued work runs; after
        // idle it is dismissed and the failure toast shown.
        sub.findViewById(R.id.button_premium_restore).performClick();
        assertNotNull(sub.waitDialog);
        idle();
        assertFalse(sub.waitDialog.isShowing());
        assertEquals(sub.getString(R.string.app_premium_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onPlayThePurchaseAndARestoreAskedBeforeTheModeGoThroughCaltalia() {
        loadDetails(91_000_000L);
        SubActivity sub = openPaywallFromVip();
        ScreenCallback paywall = new ScreenCallback(sub, (byte) 5, false);
        // The mode is not known yet: a purchase only asks to wait, a restore is only flagged.
        SubActivity.premiumMode = 0;
        sub.findViewById(R.id.button_subscription).performClick();
        assertEquals(sub.getString(R.string.app_please_wait), ShadowToast.getTextOfLatestToast());
        sub.findViewById(R.id.button_premium_restore).performClick();
        assertTrue(sub.restoreRequested);

        // Once the mode settles to 1, the restore that was only flagged runs: the flag clears, the
        // wait dialog goes and, since nothing is paid, the not-found alert shows.
        playAnswers(paywall);
        idle();
        assertEquals(1, SubActivity.premiumMode);
        assertFalse(sub.restoreRequested);
        assertFalse(sub.waitDialog.isShowing());
        assertEquals(sub.getString(R.string.app_restore_not_found), message(latestAlert()));

        // Caltalia's purchase fails: the failure dialog.
        sub.findViewById(R.id.button_subscription).performClick();
        idle();
        assertEquals(sub.getString(R.string.app_premium_fail), message(latestAlert()));
    }

    @Test
    public void paidPurchaseOnPlayThanksAndCloses() throws Exception {
        loadDetails(91_000_000L);
        SubActivity sub = openPaywallFromVip();
        playAnswers(new ScreenCallback(sub, (byte) 5, false));
        // Paid before the tap, so the purchase ends in the thanks toast and the paywall finishes.
        setPaid(true);
        sub.findViewById(R.id.button_subscription).performClick();
        idle();
        assertEquals(sub.getString(R.string.app_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(sub.isFinishing());
    }

    @Test
    public void manageScreenShowsNoSubscriptionOpensThePaywallAndRefreshes() {
        SubManageActivity manage = Robolectric.buildActivity(SubManageActivity.class).setup().get();
        // In the unpaid state the status says there is no subscription, the date and rebill lines
        // are hidden and the button offers to subscribe.
        assertEquals(manage.getString(R.string.app_sub_no_sub), text(manage, R.id.text_sub_status));
        assertEquals(View.GONE, manage.findViewById(R.id.text_sub_date).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.text_sub_rebill).getVisibility());
        assertEquals(manage.getString(R.string.app_sub_subscribe), text(manage, R.id.button_sub_status));
        manage.findViewById(R.id.button_sub_status).performClick();
        assertNotNull(nextStarted(SubActivity.class));

        // Refreshing on this host fails with the error toast and leaves the no-subscription status
        // as it was.
        assertTrue(shadowOf(manage).clickMenuItem(R.id.action_sub_refresh));
        idle();
        assertEquals(manage.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
        assertEquals(manage.getString(R.string.app_sub_no_sub), text(manage, R.id.text_sub_status));
    }

    @Test
    public void paidHidesVipAndOpensPremiumFeatures() throws Exception {
        // isPremiumActive follows setPaid directly.
        assertFalse(SubActivity.isPremiumActive());
        setPaid(true);
        assertTrue(SubActivity.isPremiumActive());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(main.vipMenuItem.isVisible());
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        // Runs tasks posted up to 400 ms ahead, so the favorites tap's effect has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNull(nextStarted(SubActivity.class));
        assertTrue(main.favoritesMode);
        // A paywall opened while paid closes itself.
        assertTrue(Robolectric.buildActivity(SubActivity.class).setup().get().isFinishing());
    }

    @Test
    public void modeDecision() {
        // A one-element array lets the anonymous listener write it; it records premiumMode when
        // tryConnectBilling is called, i.e. the mode each outcome set before calling back.
        int[] mode = {0};
        BillingModeListener listener = new BillingModeListener() {
            public void showPendingAds(boolean startupPrompt) {
            }

            public void tryConnectBilling(boolean purchases) {
                mode[0] = SubActivity.premiumMode;
            }
        };
        BillingSession session = new BillingSession(com.belromex.autodafe.AutodafeBridge.instance());
        // playAnswers reads the static session, so this fresh session is installed there.
        SubActivity.billingSession = session;
        BillingResultHandler onResult = new BillingResultHandler(new ModeCallback(listener, (byte) 13), (byte) 14);
        // Billing unavailable: the store route.
        new BillingConnectionListener(session, onResult, new AtomicBoolean()).onBillingSetupFinished(new BillingResult(3, ""));
        assertEquals(2, mode[0]);
        // Connected, but the billing config does not come: mode 4.
        new BillingConnectionListener(session, onResult, new AtomicBoolean()).onBillingSetupFinished(new BillingResult(0, ""));
        assertEquals(4, mode[0]);
        // A config: Play.
        playAnswers(listener);
        assertEquals(1, mode[0]);
        // A disconnect during setup ends the attempt with 4, once.
        AtomicBoolean delivered = new AtomicBoolean();
        session.started = true;
        BillingConnectionListener connection = new BillingConnectionListener(session, onResult, delivered);
        connection.onBillingServiceDisconnected();
        assertEquals(4, mode[0]);
        // Cleared so that any delivery by the next call would show as a change.
        mode[0] = 0;
        connection.onBillingSetupFinished(new BillingResult(3, ""));
        assertEquals(0, mode[0]);
        // A closed session delivers nothing.
        session.closed = true;
        playAnswers(listener);
        assertEquals(0, mode[0]);
    }
}
