/*
 * Robolectric tests of AdManager as MainActivity drives it: the ad formats turned on at start-up,
 * the rewarded-ad offer that a search with a paid filter opens, the consent request made on each
 * resume, which rewarded ad is shown first in a restricted region, and the premium path with no
 * ads. Most tests start the screen through startWithAds, which polls the main looper until the
 * loaded ad fields are filled. They then click views and check the dialogs that ShadowDialog
 * records and the intents Robolectric queues as started. The paid state is set through setPaid and
 * put back to unpaid after every test.
 */
package com.belromex.blocknet.ads;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdManager;

/** Issue 7: ad setup, the rewarded offer of a paid filter, consent refresh. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test, so a test that calls setPaid(true) does not leave later tests looking
     * at a premium user.
     */
    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }


    /**
     * Checks the condition up to 100 times, draining the main looper and sleeping 100 ms between
     * checks, so results that other threads post back can land: about ten seconds at most. The
     * last idle and the assert make a timeout fail the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the main screen and waits until the ads that the setup loads are there. */
    private MainActivity startWithAds() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager ads = main.adManager;
        // Waits only for the two rewarded ads and the app-open ad; the interstitial fields are not
        // awaited because start-up leaves interstitials off, as the first test asserts.
        waitFor(() -> ads.admobRewarded != null && ads.yandexRewarded != null && ads.admobAppOpenAd != null);
        return main;
    }

    /** A search with the SSL filter (a paid one) through the search button. */
    private static Dialog searchWithPaidFilter(MainActivity main) {
        // Checking the SSL switch makes the search use a paid filter; the assert confirms the
        // click really toggled it before the search button is tapped.
        main.findViewById(R.id.switchSSL).performClick();
        assertTrue(main.sslSwitch.isChecked());
        main.findViewById(R.id.button_search).performClick();
        // Returns the last dialog shown, which callers compare with offerDialog; for a premium
        // user this can be an older dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startUpTurnsOnAppOpenAndRewardedOnly() throws Exception {
        MainActivity main = startWithAds();
        AdManager ads = main.adManager;
        // Only app-open and rewarded are enabled at start-up; with interstitials off, neither
        // interstitial field is loaded.
        assertTrue(ads.openAdEnabled && ads.rewardedEnabled);
        assertFalse(ads.interstitialEnabled);
        assertTrue(AdManager.primaryReady && AdManager.secondaryReady);
        assertNull(ads.admobInterstitial);
        assertNull(ads.yandexInterstitial);
    }

    @Test
    public void paidFilterOffersARewardedAdAndWatchingItRunsTheSearch() throws Exception {
        MainActivity main = startWithAds();
        Dialog sheet = searchWithPaidFilter(main);
        assertSame(main.adManager.offerDialog, sheet);
        assertTrue(sheet.isShowing());
        // searchStartTime stays 0 while the offer shows; these tests use it to tell whether a
        // search has begun.
        assertEquals(0L, main.searchStartTime);
        // A second tap while the sheet shows opens no other.
        main.findViewById(R.id.button_search).performClick();
        assertSame(sheet, ShadowDialog.getLatestDialog());

        // Watching the ad closes both the offer sheet and adManager.dialog, starts the search, and
        // the check manager keeps the SSL-only filter.
        sheet.findViewById(R.id.button_watch_ad).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.adManager.dialog.isShowing());
        assertTrue(main.searchStartTime > 0);
        assertTrue(main.checkManager.sslOnly);
    }

    @Test
    public void offerGetPremiumOpensThePaywallAndCancelDoesNothing() throws Exception {
        MainActivity main = startWithAds();
        Dialog sheet = searchWithPaidFilter(main);
        sheet.findViewById(R.id.button_cancel).performClick();
        assertFalse(sheet.isShowing());
        // Cancel opens no paywall: nextSub empties the started-activity queue and finds no
        // SubActivity.
        assertNull(nextSub());

        // The cancelled sheet is gone, so a new tap builds a new dialog instead of showing the old
        // one again.
        main.findViewById(R.id.button_search).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != sheet && again.isShowing());
        again.findViewById(R.id.button_get_premium).performClick();
        assertFalse(again.isShowing());
        assertNotNull(nextSub());
        // The paywall opened, yet the search still has not started.
        assertEquals(0L, main.searchStartTime);
    }

    /**
     * Drains the queue of started activities until one targets SubActivity. Other intents taken on
     * the way are dropped, and null means none was queued.
     */
    private Intent nextSub() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (SubActivity.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    @Test
    public void everyResumeRequestsAConsentUpdate() throws Exception {
        // setup() runs create, start and resume, so the first resume has already set
        // consentInformation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdManager ads = controller.get().adManager;
        assertNotNull(ads.consentInformation);
        // Clearing the field lets the check after pause and resume prove that the second resume
        // set it again.
        ads.consentInformation = null;
        controller.pause().resume();
        assertNotNull(ads.consentInformation);
        // Runs the posted callback of the consent update so its status can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The update came back: consent is not required here, so no form is shown.
        assertEquals(1, ads.consentInformation.getConsentStatus());
    }

    @Test
    public void restrictedRegionShowsTheYandexAdFirst() throws Exception {
        // The SIM country is set before MainActivity is built, so AdManager sees the restricted
        // region during its setup.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ru");
        MainActivity main = startWithAds();
        assertTrue(main.adManager.isRestrictedRegion);
        searchWithPaidFilter(main).findViewById(R.id.button_watch_ad).performClick();
        // The Yandex ad was shown (and is reloading); the AdMob one is still unused.
        assertNull(main.adManager.yandexRewarded);
        assertNotNull(main.adManager.admobRewarded);
        assertTrue(main.searchStartTime > 0);
    }

    @Test
    public void premiumUsersGetNoAdsAndSearchWithPaidFilters() throws Exception {
        // The paid state is set before the screen is built and startWithAds is not used, because
        // for a premium user no ads load and its wait would time out.
        setPaid(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdManager ads = main.adManager;
        assertFalse(ads.rewardedEnabled || ads.openAdEnabled);
        // With consentInformation still null, no consent request was made for the premium user.
        assertNull(ads.consentInformation);
        // The latest dialog from before the search, possibly null, lets the later assertSame prove
        // that the search showed no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        searchWithPaidFilter(main);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(ads.offerDialog);
        assertTrue(main.searchStartTime > 0);
    }
}
