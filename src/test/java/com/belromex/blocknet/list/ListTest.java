/*
 * Runs the main screen's list features against a local list service on port 8089 that serves a
 * stub proxy file. The flows go through the options menu, action mode, dialogs and incoming
 * intents. The later tests check the parsing, sorting, export and history rules those flows rest
 * on. Helpers idle the main looper, wait for background results, run menu items by id and click
 * dialog list items by position. Started activities, results, clipboard and preferences are read
 * back through Robolectric shadows and the app's stores. Teardown stops the service and resets the
 * paid flag.
 */
package com.belromex.blocknet.list;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.About;
import com.belromex.blocknet.ui.HelpActivity;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.RateActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bbottema.javasocksproxyserver.SocksServer;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceWriter;
import unnamed.ProxyStore;
import unnamed.ResultData;
import unnamed.ShareTask;

/**
 * The list jobs of the main screen (sort, filter, share and export, multi-select, check address,
 * incoming intents, menu), each run from the app's start through its menu and intents, then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class ListTest {
    /**
     * The list service that each test's startup search reads from; it is started anew for every
     * test.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Other test runs on this machine may hold the port for a moment.
        for (int i = 0; server == null; i++) {
            try {
                server = proxylist.ProxyListServer.start(8089, Paths.get("stubs/proxylist/proxies.txt"));
            } catch (java.net.BindException e) {
                // Retries every 100 ms and rethrows the bind error after 100 retries, about 10 s.
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        setPaid(false);
    }


    static void idle() {
        // Runs all work queued on the main looper, including posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times with 100 ms sleeps (about 10 s), then idles once more. This applies
     * updates posted by the last background step before the final assertion.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the startup search to end and for the full list to hold at least one entry.
        await(() -> !activity.searchActive && !activity.proxyAdapter.allItems.isEmpty());
        return activity;
    }

    static void menu(MainActivity activity, int id) {
        // Runs the item through the stored options menu instead of a real tap, so no toolbar
        // layout is needed.
        activity.optionsMenu.performIdentifierAction(id, 0);
        idle();
    }

    static void clickItem(int index) {
        // Assumes the latest dialog is an AlertDialog with a list, such as the sort or share
        // choices.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    /** The ports of the shown list, in order. */
    static List<Integer> ports(MainActivity activity) {
        List<Integer> ports = new ArrayList<>();
        for (String proxy : activity.proxyAdapter.shownItems)
            ports.add(Integer.valueOf(proxy.substring(proxy.lastIndexOf(':') + 1)));
        return ports;
    }

    static Intent send(String text) {
        // Builds a plain-text share intent, the form in which another app hands text to this one.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    static int freePort() throws Exception {
        // Binds port 0 to learn a free port and closes it again. The result serves either for a
        // SOCKS server or as a closed port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void sortOrderSortsTheListAndSurvivesARestart() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(activity.proxyAdapter.shownItems.size() > 5);
        // Sort item 3 orders by port, so the shown ports must come out ascending.
        menu(activity, R.id.action_sort);
        clickItem(3);
        List<Integer> sorted = new ArrayList<>(ports(activity));
        sorted.sort(null);
        assertEquals(sorted, ports(activity));
        // The choice is saved, and a new activity reads it back before sorting its list.
        assertEquals(3, PreferenceWriter.getInt("sort_order"));

        MainActivity restarted = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(3, restarted.proxyAdapter.sortOrder);
        assertEquals(sorted, ports(restarted));
    }

    @Test
    public void searchViewNarrowsTheListAndCloseRestoresIt() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        int all = activity.proxyAdapter.shownItems.size();
        activity.searchMenuItem.expandActionView();
        SearchView searchView = (SearchView) activity.searchMenuItem.getActionView();
        searchView.setQuery("127.0.0.3", false);
        idle();
        // Ten rows of the stub data match the query, and each one starts with it.
        assertEquals(10, activity.proxyAdapter.shownItems.size());
        for (String proxy : activity.proxyAdapter.shownItems) assertTrue(proxy.startsWith("127.0.0.3"));

        // A menu rebuilt while a query is stored shows it again when the search is reopened.
        activity.invalidateOptionsMenu();
        idle();
        activity.searchMenuItem.expandActionView();
        idle();
        searchView = (SearchView) activity.searchMenuItem.getActionView();
        assertEquals("127.0.0.3", searchView.getQuery().toString());
        assertEquals(10, activity.proxyAdapter.shownItems.size());

        // The close button clears the query, collapses the view and brings back every row.
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        idle();
        assertEquals(all, activity.proxyAdapter.shownItems.size());
        assertFalse(activity.searchMenuItem.isActionViewExpanded());
        assertEquals("", activity.lastQuery);
    }

    @Test
    public void exportWritesTheShownEntriesAsTxtAndCsv() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.searchMenuItem.expandActionView();
        ((SearchView) activity.searchMenuItem.getActionView()).setQuery("127.0.0.2", false);
        idle();
        List<String> shown = new ArrayList<>(activity.proxyAdapter.shownItems);
        // The expected CSV has a header and empty time columns, because no check has run on these
        // rows.
        StringBuilder csv = new StringBuilder("proxy,check_ms,checked_at\n");
        for (String proxy : shown) csv.append(proxy).append(",,\n");
        // Index 0 holds the text export (also the shared text); index 1 holds the CSV.
        String[] expected = {String.join("\n", shown), csv.toString()};
        menu(activity, R.id.action_share);
        await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // Item 1 shares the shown list as text through a chooser.
        clickItem(1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected[0], shared.getStringExtra(Intent.EXTRA_TEXT));
        for (int format = 0; format < 2; format++) {
            // Drains earlier for-result requests, so the next peek sees only this export's picker.
            while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            }
            menu(activity, R.id.action_share);
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
            // Items 2 and 3 save the list as a txt or CSV file through the system document picker.
            clickItem(2 + format);
            await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
            File target = File.createTempFile("export", null);
            // Answers the picker with a file URI, and the activity writes the prepared export into
            // that file. The exportFile field is cleared once this is done.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
            assertEquals(expected[format], new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
            assertNull(activity.exportFile);
        }
        // A cancelled picker writes nothing and drops the prepared file.
        menu(activity, R.id.action_share);
        await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        clickItem(2);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        File prepared = activity.exportFile;
        // A cancelled result carries no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(prepared.exists());
        assertNull(activity.exportFile);
    }

    @Test
    public void multiSelectChecksSharesAndFavoritesTheChosenRows() throws Exception {
        setPaid(true);
        int socksPort = freePort();
        // This server listens on all addresses, so the check's loopback connect reaches it.
        SocksServer socks = new SocksServer(socksPort);
        socks.start();
        try {
            String working = "127.0.0.1:" + socksPort, closed = "127.0.0.1:" + freePort();
            // The shared text makes three rows: a working proxy, a closed port, and one row that
            // stays unselected.
            MainActivity activity = start(send(working + " " + closed + " 127.0.0.2:9"));
            menu(activity, R.id.action_select);
            assertNotNull(activity.actionMode);
            // In select mode a tap toggles the row's selection instead of opening its menu.
            activity.proxyList.findViewHolderForAdapterPosition(0).itemView.performClick();
            activity.proxyList.findViewHolderForAdapterPosition(1).itemView.performClick();
            idle();
            assertEquals("Selected: 2", activity.actionMode.getTitle().toString());

            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_check, 0);
            // Waits for the batch check of the selected rows. A working proxy stores a time of
            // zero or more, a failed one stores a negative value, and an unchecked row stores
            // nothing.
            await(() -> !activity.checkingActive);
            assertTrue(activity.proxyAdapter.checkTimes.get(working) >= 0);
            assertTrue(activity.proxyAdapter.checkTimes.get(closed) < 0);
            assertNull(activity.proxyAdapter.checkTimes.get("127.0.0.2:9"));

            // Adds only the two selected rows to favorites.
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_favorite, 0);
            JSONArray favorites = ProxyStore.favorites();
            assertEquals(2, favorites.length());
            assertTrue(ProxyStore.indexOf(favorites, working) >= 0 && ProxyStore.indexOf(favorites, closed) >= 0);

            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_share, 0);
            // The share dialog is titled with the selection count. Its item 0 copies the addresses
            // joined by newlines.
            await(() -> {
                TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
                return title != null && "Selected: 2".contentEquals(title.getText());
            });
            clickItem(0);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(working + "\n" + closed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // Select all selects every shown row, and again none; an empty selection is refused.
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
            assertEquals("Selected: 3", activity.actionMode.getTitle().toString());
            // With every row already selected, select all clears the selection.
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
            assertEquals("Selected: 0", activity.actionMode.getTitle().toString());
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_share, 0);
            idle();
            assertEquals("Select proxies first", ShadowToast.getTextOfLatestToast());

            // In favorites mode the selection removes favorites, after a confirmation.
            menu(activity, R.id.action_favorites);
            // Lets the favorites list load; it shows the two favorites in the order they were
            // stored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(Arrays.asList(working, closed), activity.proxyAdapter.shownItems);
            menu(activity, R.id.action_select);
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
            activity.actionMode.getMenu().performIdentifierAction(R.id.action_select_unfavorite, 0);
            idle();
            // Confirms the removal. Afterwards the favorites store and the list are empty, and the
            // action mode has ended.
            ShadowDialog.getLatestDialog().findViewById(R.id.row_menu_primary).performClick();
            idle();
            assertEquals(0, ProxyStore.favorites().length());
            assertTrue(activity.proxyAdapter.shownItems.isEmpty());
            assertNull(activity.actionMode);
        } finally {
            // Stops the proxy even when an assertion fails.
            socks.stop();
        }
    }

    @Test
    public void checkAddressRefusesBadInputThenOpensTheCheckAndKeepsHistory() throws Exception {
        setPaid(true);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        String address = "127.0.0.1:" + freePort();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the address wrapped in a scheme and a path, which the sheet's
        // prefill reduces to host:port.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "socks5://" + address + "/x"));
        menu(activity, R.id.action_check_address);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText field = sheet.findViewById(R.id.input_field);
        assertEquals(address, field.getText().toString());

        // An empty field and a port above 65535 are both refused with the same error, and the
        // sheet stays open.
        for (String bad : new String[] {"", "host:99999"}) {
            field.setText(bad);
            sheet.findViewById(R.id.input_action).performClick();
            assertEquals("Enter an address as host:port",
                    ((TextInputLayout) sheet.findViewById(R.id.input_layout)).getError().toString());
            assertTrue(sheet.isShowing());
        }
        field.setText(address);
        // The keyboard's Go action submits like the button. A valid address closes this sheet and
        // opens the check sheet.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertFalse(sheet.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.check_retry));
        // History is stored as one preference string; with a single entry it is just the address.
        assertEquals(address, PreferenceWriter.getString("check_history", ""));

        menu(activity, R.id.action_check_address);
        sheet = ShadowDialog.getLatestDialog();
        ChipGroup chips = sheet.findViewById(R.id.input_recent);
        Chip chip = (Chip) chips.getChildAt(0);
        field = sheet.findViewById(R.id.input_field);
        field.setText("");
        // A recent-address chip fills the field with its address.
        chip.performClick();
        assertEquals(address, field.getText().toString());
        // The chip's close icon removes the address from both the chips and the stored history.
        chip.performCloseIconClick();
        assertEquals(0, chips.getChildCount());
        assertEquals("", PreferenceWriter.getString("check_history", ""));
    }

    @Test
    public void sharedTextReplacesTheListAndASingleProxyOpensItsCheck() throws Exception {
        setPaid(true);
        // Addresses are picked out of free text split by commas, semicolons, spaces and newlines.
        // A space between host and port counts as a colon, and the scheme and path are dropped. A
        // repeated address is skipped and junk is ignored.
        MainActivity activity = start(send("list: 127.0.0.5:80, 127.0.0.6 8080;\nsocks5://127.0.0.7:1080/x 127.0.0.5:80 junk"));
        assertEquals(Arrays.asList("127.0.0.5:80", "127.0.0.6:8080", "127.0.0.7:1080"), activity.proxyAdapter.allItems);
        // Several addresses replace the list without opening a check.
        assertNull(activity.probeTask);

        String single = "127.0.0.1:" + freePort();
        // A process-text action with a single address replaces the list with it and opens that
        // address's check sheet.
        activity.onNewIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, single));
        idle();
        assertEquals(Arrays.asList(single), activity.proxyAdapter.allItems);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.check_retry));
    }

    @Test
    public void proxyActionsPresetTypeAndSslThenSearch() throws Exception {
        setPaid(true);
        // Each action presets the type dropdown and the SSL switch before searching. HTTP and
        // HTTPS both select index 1, SOCKS4 selects index 2 and SOCKS5 index 3. Only HTTPS turns
        // SSL on.
        String[] actions = {"PROXY_HTTP", "PROXY_HTTPS", "PROXY_SOCKS4", "PROXY_SOCKS5"};
        String[] types = {"HTTP", "HTTP", "SOCKS4", "SOCKS5"};
        List<String> data = Files.readAllLines(Paths.get("stubs/proxylist/proxies.txt"));
        for (int i = 0; i < actions.length; i++) {
            MainActivity activity = start(new Intent("com.belromex.blocknet." + actions[i]));
            assertEquals(i < 2 ? 1 : i, activity.typeDropdown.selectedIndex);
            assertEquals(i == 1, activity.sslSwitch.isChecked());
            assertEquals(i == 1, activity.checkManager.sslOnly);
            assertTrue(activity.searchStartTime > 0);
            assertFalse(activity.proxyAdapter.allItems.isEmpty());
            for (String proxy : activity.proxyAdapter.allItems) {
                // Finds the stub line of each result. Its second field must be the preset type,
                // and for HTTPS the line must also contain yes.
                String line = data.stream().filter(l -> l.startsWith(proxy + " ")).findFirst().get();
                assertEquals(types[i], line.split(" ")[1]);
                if (i == 1) assertTrue(line.contains(" yes "));
            }
        }
    }

    @Test
    public void menuOpensShareAppRateFaqAndAbout() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Drains activities started during startup, so the next read sees only the one the menu
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        menu(activity, R.id.action_share_app);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Multi-select and "Check address" are premium: a free user gets the subscription screen.
        Class<?>[] screens = {RateActivity.class, HelpActivity.class, About.class, SubActivity.class, SubActivity.class};
        int[] items = {R.id.action_rate, R.id.action_faq, R.id.action_about, R.id.action_select, R.id.action_check_address};
        for (int i = 0; i < items.length; i++) {
            menu(activity, items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // The rules the jobs rest on.

    @Test
    public void addressParsingNormalisesAndRefuses() throws Exception {
        // The scheme, path and query are dropped, the host keeps its case, and a bracketed IPv6
        // address keeps its brackets.
        assertEquals("Example.com:8080", MainActivity.parseProxyAddress(" HTTP://Example.com:8080/path?x"));
        assertEquals("[2001:db8::1]:443", MainActivity.parseProxyAddress("[2001:db8::1]:443"));
        // A space between host and port is replaced by a colon.
        assertEquals("10.0.0.1:3128", MainActivity.parseProxyAddress("10.0.0.1 3128"));
        // Refused inputs: null, empty, no port, port 0, a port above 65535, a non-numeric port,
        // and a host with an empty label.
        for (String bad : new String[] {null, "", "10.0.0.1", "10.0.0.1:0", "10.0.0.1:65536", "10.0.0.1:http", "a..b:80"})
            assertNull(bad, MainActivity.parseProxyAddress(bad));
    }

    @Test
    public void sharedTextNeedsProxiesAndPremiumToReplaceTheList() throws Exception {
        // A free user's share opens the subscription screen and leaves the service's list in
        // place.
        MainActivity free = start(send("127.0.0.5:80 127.0.0.6:81"));
        assertEquals(SubActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        assertFalse(free.proxyAdapter.allItems.contains("127.0.0.5:80"));
        setPaid(true);
        // The user is paid, but the text yields no address: a toast appears and the list stays as
        // loaded from the service.
        MainActivity paid = start(send("nothing to see, port 80"));
        assertEquals("No proxies found in the shared text", ShadowToast.getTextOfLatestToast());
        assertEquals(free.proxyAdapter.allItems, paid.proxyAdapter.allItems);
    }

    @Test
    public void sortOrdersRankByTimeStatusPortAndAddress() throws Exception {
        setPaid(true);
        // Five rows in this input order; three get check results: 50 ms, failed, and 20 ms.
        MainActivity activity = start(send("10.0.0.2:80 10.0.0.1:8080 host.example:1 10.0.0.1:80 [::1]:443"));
        activity.proxyAdapter.setCheckResult(50, 1, "10.0.0.2:80");
        activity.proxyAdapter.setCheckResult(-1, 1, "10.0.0.1:8080");
        activity.proxyAdapter.setCheckResult(20, 1, "10.0.0.1:80");
        // Expected order for each sort item. Item 0 keeps input order. Item 1 puts the fastest
        // first, then unchecked, then failed. Item 2 puts working before unchecked before failed,
        // keeping input order within each group. Item 3 sorts by port, breaking ties by address.
        // Item 4 follows plain string order.
        String[][] orders = {
            {"10.0.0.2:80", "10.0.0.1:8080", "host.example:1", "10.0.0.1:80", "[::1]:443"},
            {"10.0.0.1:80", "10.0.0.2:80", "host.example:1", "[::1]:443", "10.0.0.1:8080"},
            {"10.0.0.2:80", "10.0.0.1:80", "host.example:1", "[::1]:443", "10.0.0.1:8080"},
            {"host.example:1", "10.0.0.1:80", "10.0.0.2:80", "[::1]:443", "10.0.0.1:8080"},
            {"10.0.0.1:80", "10.0.0.1:8080", "10.0.0.2:80", "[::1]:443", "host.example:1"},
        };
        for (int order = 0; order < orders.length; order++) {
            menu(activity, R.id.action_sort);
            clickItem(order);
            assertEquals(Arrays.asList(orders[order]), activity.proxyAdapter.shownItems);
        }
    }

    @Test
    public void csvExportMarksFailedAndUncheckedAndGivesUtcTimes() throws Exception {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a:1", "b:2", "c:3"));
        // Times per row are 120 ms, failed (-1) and unchecked (null). Only the first row has a
        // nonzero checked-at time.
        ResultData data = new ShareTask(items, new Long[] {120L, -1L, null},
                new long[] {1700000000000L, 0, 0}, "All", (byte) 0).call();
        // Format 2 is CSV: a time is written in ms, -1 as fail and null as empty. A zero
        // checked-at is empty, and a nonzero one becomes an ISO-8601 UTC instant ending in Z.
        assertEquals("proxy,check_ms,checked_at\na:1,120,2023-11-14T22:13:20Z\nb:2,fail,\nc:3,,\n", data.format(2));
        // Format 1 is the addresses alone, joined by newlines with no trailing newline.
        assertEquals("a:1\nb:2\nc:3", data.format(1));
    }

    @Test
    public void checkHistoryKeepsTheTenNewestOnce() throws Exception {
        setPaid(true);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        List<String> history = new ArrayList<>();
        for (int i = 1; i <= 10; i++) history.add("127.0.0.1:" + i);
        // Seeds a full history of ten entries, with the newest first.
        PreferenceWriter.putString("check_history", String.join("\n", history));
        for (String address : new String[] {"127.0.0.1:5", "127.0.0.1:11"}) {
            menu(activity, R.id.action_check_address);
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.input_field)).setText(address);
            sheet.findViewById(R.id.input_action).performClick();
            idle();
            // Mirrors the rule: a resubmitted address moves to the front without a duplicate, and
            // a new address is added at the front.
            history.remove(address);
            history.add(0, address);
        }
        assertEquals(history.subList(0, 10), MainActivity.loadCheckHistory());
    }
}
