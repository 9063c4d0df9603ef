/*
 * Robolectric tests of MainActivity's proxy search against an HTTP server started by
 * ProxyListServer on loopback port 8089 and fed from stubs/proxylist/proxies.txt. Each test
 * launches MainActivity as the launcher would, which runs search 1 by itself, then drives the type
 * and anonymity dropdowns, country picker, SSL switch and search button. Finished searches are
 * counted by the completed task count of the activity's checkManager executor, which awaitSearches
 * polls while idling the main looper. Premium is switched by writing Caltalia's private
 * activeSubscription field, and tearDown stops the server and clears that flag so later tests
 * start unpaid.
 */
package com.belromex.blocknet.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.BoardActivity;
import com.belromex.blocknet.ui.MainActivity;
import com.caltalia.sdk.Caltalia;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import proxylist.ProxyListServer;

/** The main screen's filtered proxy search against the proxy-list stand-in on 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {

    /**
     * The server of the current test, or null when none was started or a test stopped it early, so
     * tearDown stops each server once.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        setPremium(false);
    }

    @Test
    public void searchFillsListWithEntriesOfChosenFilters() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = launch().get();
        // The first launch also starts BoardActivity, which is checked and taken off the started
        // queue here.
        assertEquals(BoardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        awaitSearches(a, 1);
        // The country list fills from the search results, so pickCountry must wait for more than
        // its single first entry.
        await(() -> a.countryList.size() > 1);

        pickType(a, 3);
        pickCountry(a, "nl");
        a.searchButton.performClick();
        // The search button was clicked soon after the launch search, so the launch search does
        // not count toward the wait between user searches.
        awaitSearches(a, 2);

        // Sorted because the test does not fix the order in which found entries arrive.
        assertEquals(Arrays.asList("127.0.0.12:8082", "127.0.0.36:8106", "[::1]:1180"), sorted(a.proxyAdapter.shownItems));
        assertEquals(View.VISIBLE, a.proxyList.getVisibility());
        assertEquals(View.GONE, a.emptyText.getVisibility());
    }

    @Test
    public void paidFiltersOfferPremiumInsteadOfSearching() throws Exception {
        serve();
        MainActivity a = launch().get();
        awaitSearches(a, 1);

        // Anonymity entry 3 is a paid filter, and so is the SSL switch with entry 0, so each tap
        // shows the premium bottom sheet instead of searching.
        pick(a, R.id.dropdown_anon, 3);
        a.searchButton.performClick();
        assertOffer(a);
        pick(a, R.id.dropdown_anon, 0);
        a.sslSwitch.performClick();
        a.searchButton.performClick();
        assertOffer(a);
        // Still one task: neither blocked tap queued a search.
        assertEquals(1, pool(a).getTaskCount());

        // SSL only counts for HTTP; a SOCKS type turns the switch off and the search is free.
        pickType(a, 2);
        a.searchButton.performClick();
        awaitSearches(a, 2);

        // Premium now allows the paid filter; the 5 s idle lets the wait since search 2 run out
        // before the tap.
        setPremium(true);
        pickType(a, 1);
        pick(a, R.id.dropdown_anon, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.searchButton.performClick();
        awaitSearches(a, 3);
        assertEquals(Arrays.asList("127.0.0.16:1086", "127.0.0.34:1104"), sorted(a.proxyAdapter.shownItems));
    }

    @Test
    public void userSearchesAreThrottledAndOfflineIsToldOf() throws Exception {
        serve();
        MainActivity a = launch().get();
        awaitSearches(a, 1);

        a.searchButton.performClick();
        awaitSearches(a, 2);
        // An immediate second user search is refused with a toast and queues no task, as the count
        // of 2 shows.
        a.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wait 5 seconds before the next search", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pool(a).getTaskCount());

        // 4 s of the 5 s wait have passed, so the toast now asks for 1 second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        a.searchButton.performClick();
        assertEquals("Wait 1 second before the next search", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ConnectivityManager cm = (ConnectivityManager) a.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the toast tells of it, yet a search task still runs, as the completed
        // count of 3 shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        awaitSearches(a, 3);
    }

    @Test
    public void runningSearchShowsStopAndPressingItDropsTheSearch() throws Exception {
        // A bare socket accepts the request and never answers, so the search stays active; accept
        // times out after 10 s if the app never connects.
        try (ServerSocket service = onPort(() -> new ServerSocket(8089, 5, InetAddress.getLoopbackAddress()))) {
            service.setSoTimeout(10000);
            MainActivity a = launch().get();
            Socket request = service.accept();
            await(() -> a.searchActive);
            assertEquals("Stop", a.searchButton.getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.search_status).getVisibility());
            assertEquals("Searching… 0 found", text(a, R.id.search_found));
            assertEquals(View.VISIBLE, a.actionProgress.getVisibility());

            // Stop drops the search; closing the socket lets its task end so the completed count
            // reaches 1.
            a.searchButton.performClick();
            request.close();
            awaitSearches(a, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Find proxies", a.searchButton.getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.search_status).getVisibility());
            assertEquals(View.GONE, a.actionProgress.getVisibility());
            // The dropped search's failure reaches no view.
            assertEquals("Nothing found", a.emptyText.getText().toString());
            assertEquals(View.GONE, a.emptyActionButton.getVisibility());
            assertEquals(View.GONE, a.emptyHintText.getVisibility());
        }
    }

    @Test
    public void emptyStatesOfferTryAgainAndResetFilters() throws Exception {
        // Binding and closing at once makes sure the port is free and nothing listens, so the
        // launch search cannot reach the service.
        onPort(() -> new ServerSocket(8089, 5, InetAddress.getLoopbackAddress())).close();
        MainActivity a = launch().get();
        awaitSearches(a, 1);
        assertEquals("The proxy service could not be reached", a.emptyText.getText().toString());
        assertEquals("Try again", a.emptyActionButton.getText().toString());
        assertEquals(View.VISIBLE, a.emptyActionButton.getVisibility());
        assertEquals(View.GONE, a.emptyHintText.getVisibility());

        serve();
        a.emptyActionButton.performClick();
        awaitSearches(a, 2);
        // With the default filters the whole list, 31 entries, is shown.
        assertEquals(31, a.proxyAdapter.shownItems.size());
        assertEquals(View.GONE, a.emptyActionButton.getVisibility());

        await(() -> a.countryList.size() > 1);
        // No entry matches this country, so the empty state offers the filter hint and a reset.
        pickCountry(a, "ca");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.searchButton.performClick();
        awaitSearches(a, 3);
        assertEquals("Nothing found", a.emptyText.getText().toString());
        assertEquals(View.VISIBLE, a.emptyHintText.getVisibility());
        assertEquals("Reset filters", a.emptyActionButton.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Resetting clears the country to "Any country" and searches again, bringing back all 31
        // entries.
        a.emptyActionButton.performClick();
        awaitSearches(a, 4);
        assertEquals("Any country", a.countryLayout.getEditText().getText().toString());
        assertEquals(31, a.proxyAdapter.shownItems.size());
        assertEquals(View.GONE, a.emptyText.getVisibility());
    }

    @Test
    public void filtersOfLastRunAreUsedByTheFirstSearch() throws Exception {
        serve();
        ActivityController<MainActivity> first = launch();
        MainActivity a = first.get();
        awaitSearches(a, 1);
        await(() -> a.countryList.size() > 1);
        pickType(a, 2);
        pickCountry(a, "de");
        // The filters chosen here are what the next launch reads back for its first search.
        a.finish();
        first.pause().stop().destroy();

        MainActivity b = launch().get();
        awaitSearches(b, 1);
        assertEquals("SOCKS4", text(b, R.id.dropdown_type));
        assertEquals(new Locale("", "de").getDisplayCountry(), b.countryLayout.getEditText().getText().toString());
        // Type entry 2 is SOCKS4, and a SOCKS type disables the SSL switch.
        assertFalse(b.sslSwitch.isEnabled());
        assertEquals(Arrays.asList("127.0.0.11:3129", "127.0.0.35:3153"), sorted(b.proxyAdapter.shownItems));
    }

    @Test
    public void foundListComesBackAfterRecreationAndGoesOnFinish() throws Exception {
        serve();
        ActivityController<MainActivity> controller = launch();
        MainActivity a = controller.get();
        awaitSearches(a, 1);
        pickType(a, 3);
        a.searchButton.performClick();
        awaitSearches(a, 2);
        List<String> found = sorted(a.proxyAdapter.shownItems);
        assertEquals(11, found.size());

        // The server is stopped so the recreated activity cannot fetch; its list must come from
        // what was saved, and a task count of 0 shows it ran no search.
        server.stop(0);
        server = null;
        controller.recreate();
        MainActivity b = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(found, sorted(b.proxyAdapter.shownItems));
        assertEquals(View.VISIBLE, b.proxyList.getVisibility());
        assertEquals(0, pool(b).getTaskCount());
        // The old activity's check manager was cancelled on recreation.
        assertTrue(a.checkManager.cancelFlag.get());

        // The found list is cached in this file across recreation and deleted when the activity
        // finishes and is destroyed.
        File cache = new File(b.getCacheDir(), "found_list");
        assertTrue(cache.exists());
        b.finish();
        controller.pause().stop().destroy();
        assertFalse(cache.exists());
    }

    private void serve() throws Exception {
        server = onPort(() -> ProxyListServer.start(8089, Paths.get("stubs/proxylist/proxies.txt")));
    }

    /** Binds port 8089 of the settings, waiting a little while another run still holds it. */
    private static <T> T onPort(Callable<T> bind) throws Exception {
        // Up to 101 tries 200 ms apart, about 20 s, then the BindException is rethrown; any other
        // exception ends the loop at once.
        for (int i = 0; ; i++) {
            try {
                return bind.call();
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(200);
            }
        }
    }

    private static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A MAIN/LAUNCHER intent, as a start from the home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static void setPremium(boolean paid) throws Exception {
        // The field is private, so it is made accessible and written on the INSTANCE object.
        Field field = Caltalia.class.getDeclaredField("activeSubscription");
        field.setAccessible(true);
        field.setBoolean(Caltalia.INSTANCE, paid);
    }

    /** Picks an entry of an exposed dropdown as a tap in its list does. */
    private static void pick(MainActivity a, int id, int index) {
        AutoCompleteTextView field = (AutoCompleteTextView) ((TextInputLayout) a.findViewById(id)).getEditText();
        // Passing false to setText keeps the dropdown from filtering; the item click listener is
        // then called directly with the index as both position and id and a null parent.
        field.setText(field.getAdapter().getItem(index).toString(), false);
        field.getOnItemClickListener().onItemClick(null, field, index, index);
    }

    private static void pickType(MainActivity a, int index) {
        pick(a, R.id.dropdown_type, index);
    }

    private static void pickCountry(MainActivity a, String code) {
        a.countryLayout.getEditText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entries are looked up by their display name; the index > 0 check fails on a missing name
        // (-1) and on the first entry.
        int index = a.countryList.indexOf(new Locale("", code).getDisplayCountry());
        assertTrue(index > 0);
        picker.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    private static void assertOffer(MainActivity a) {
        // Idling lets the offer show; it is dismissed afterwards so the next getLatestDialog check
        // sees a new dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BottomSheetDialog && offer.isShowing());
        assertNotNull(offer.findViewById(R.id.button_get_premium));
        offer.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity a, int id) {
        View view = a.findViewById(id);
        // Dropdowns are TextInputLayouts, so their text is read from the inner edit text.
        if (view instanceof TextInputLayout) view = ((TextInputLayout) view).getEditText();
        return ((TextView) view).getText().toString();
    }

    private static List<String> sorted(List<String> items) {
        List<String> copy = new ArrayList<>(items);
        // A null comparator sorts in the strings' natural order.
        copy.sort(null);
        return copy;
    }

    private static ThreadPoolExecutor pool(MainActivity a) {
        // The checks rely on checkManager.executor being a ThreadPoolExecutor for its task counts.
        return (ThreadPoolExecutor) a.checkManager.executor;
    }

    /** Waits until the activity's search executor has finished the given number of searches. */
    private static void awaitSearches(MainActivity a, int count) throws InterruptedException {
        // The completed count is cumulative from launch, so count is the total number of searches
        // finished, including the launch search.
        await(() -> pool(a).getCompletedTaskCount() == count);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls of 100 ms, about 10 s, idling the main looper each time so posted
        // results are applied; the final idle and assert fail the test if the condition never
        // held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
