/*
 * Drives the row menu and the step-by-step check end to end. Each test starts the main activity
 * against a local list service on port 8089, which serves the given proxy lines, and waits for the
 * results. It then taps a row and works the sheets through their views. Live SOCKS proxies, closed
 * ports and a silent listener, all on the loopback address, act as the targets. The static helpers
 * (waiting, free ports, the SOCKS server, menu lookup, clicking and reading step values) are
 * shared with CheckRulesTest. Teardown stops any server a test started and resets the paid flag.
 */
package com.belromex.blocknet.check;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ServerSocketFactory;

import org.bbottema.javasocksproxyserver.SocksServer;
import org.bbottema.javasocksproxyserver.auth.Authenticator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import proxylist.ProxyListServer;
import unnamed.ProxyStore;

/** Issue 4: the proxy menu, the step-by-step check, Telegram and favorites, from a search result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ProxyCheckTest {
    /**
     * Every server and probe binds to this address, so nothing listens beyond the machine.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list service and SOCKS proxy a test started, or null when it started none; teardown
     * checks for null.
     */
    private HttpServer list;
    private SocksServer socks;

    @After
    public void stop() throws Exception {
        if (list != null) list.stop(0);
        if (socks != null) socks.stop();
        setPaid(false);
    }


    /**
     * Alternates running queued main-looper work with 50 ms sleeps, for up to 200 rounds (about 10
     * s), so results posted from background threads reach the UI. Fails if the condition still
     * does not hold at the end.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns the number.
     * The port is free again for the caller to bind, which is also how a test gets a closed port.
     */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    /** A live SOCKS4/5 proxy on 127.0.0.1; auth may be null. */
    static SocksServer socks(int port, Authenticator auth) throws InterruptedException {
        // Every factory overload binds to the loopback address, whatever address the server asks
        // for. The no-argument overload uses the port given to this helper.
        SocksServer server = new SocksServer(port).setFactory(new ServerSocketFactory() {
            @Override public ServerSocket createServerSocket() throws IOException { return new ServerSocket(port, 50, LOOPBACK); }
            @Override public ServerSocket createServerSocket(int p) throws IOException { return new ServerSocket(p, 50, LOOPBACK); }
            @Override public ServerSocket createServerSocket(int p, int b) throws IOException { return new ServerSocket(p, b, LOOPBACK); }
            @Override public ServerSocket createServerSocket(int p, int b, InetAddress a) throws IOException { return new ServerSocket(p, b, LOOPBACK); }
        });
        if (auth != null) server.setAuthenticator(auth);
        server.start();
        // It binds on its own thread: wait until it accepts.
        for (int i = 0; i < 100; i++) {
            // The first successful connect ends the wait. After 100 failed tries (about 5 s) the
            // server is returned anyway.
            try (Socket probe = new Socket(LOOPBACK, port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        return server;
    }

    int startSocks(int port) throws InterruptedException {
        // Kept in the field so teardown stops it; the port is returned for building the address.
        socks = socks(port, null);
        return port;
    }

    /** Starts the app with the list service answering these lines and waits for the results. */
    MainActivity search(String... lines) throws Exception {
        // Each call writes the lines to a new temporary file, which the list service serves.
        Path data = Files.createTempFile("proxies", ".txt");
        Files.write(data, List.of(lines));
        // Port 8089 is the setting; wait while another run on this machine holds it.
        for (int i = 0; list == null; i++) {
            try {
                // Retries every 200 ms and rethrows the bind error after 300 retries, about one
                // minute.
                list = ProxyListServer.start(8089, data);
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(200);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Done when every served line is shown and the search has ended, which assumes each line
        // becomes exactly one row.
        await(() -> activity.proxyAdapter.shownItems.size() == lines.length && !activity.searchActive);
        return activity;
    }

    /** Taps the row and returns the proxy menu sheet. */
    static View menu(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycle_proxy);
        // Idles first so the list has laid out its rows; a row that is not laid out has no view
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Starts from a view known to be in the menu sheet and goes to its root, so callers can
        // search the whole sheet.
        return ShadowDialog.getLatestDialog().findViewById(R.id.row_menu_title).getRootView();
    }

    static TextView find(View view, CharSequence text) {
        // Depth-first search that returns the first TextView whose text equals the given text, or
        // null if there is none.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row, button or item that shows this text. */
    static void click(View root, int text) {
        View view = find(root, root.getContext().getString(text));
        // The failure message names the label that was not found.
        assertNotNull(root.getContext().getString(text), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String step(View sheet, int id) {
        // Each step row has its own id and holds its value in a child with the shared
        // check_step_value id.
        return text(sheet.findViewById(id), R.id.check_step_value);
    }

    String clip() {
        // Reads the first item of the clipboard's primary clip as text.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens Check from the row's menu and waits until the check has finished. */
    static View check(MainActivity activity, int row) throws InterruptedException {
        click(menu(activity, row), R.string.app_check);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.check_root);
        // Retry stays disabled while a check runs, so its enabling marks the end of all steps.
        await(() -> sheet.findViewById(R.id.check_retry).isEnabled());
        return sheet;
    }

    @Test
    public void menuOpensWithItsActions() throws Exception {
        MainActivity activity = search("127.0.0.1:1080 SOCKS5 elite no de");
        View sheet = menu(activity, 0);
        assertEquals("127.0.0.1:1080", text(sheet, R.id.row_menu_title));
        // Every action the menu offers must appear as a label somewhere in the sheet.
        for (int label : new int[] {R.string.app_check, R.string.app_to_telegram, R.string.app_favorite_add,
                R.string.app_copy_tg_link, R.string.app_how_to_use, R.string.app_copy, R.string.app_share}) {
            assertNotNull(find(sheet, activity.getString(label)));
        }
        click(sheet, R.string.app_copy);
        assertEquals("127.0.0.1:1080", clip());
        // Each action closes the menu, so the menu is opened again before the next action.
        click(menu(activity, 0), R.string.app_copy_tg_link);
        assertEquals("https://t.me/socks?server=127.0.0.1&port=1080", clip());
        click(menu(activity, 0), R.string.app_share);
        // Share goes through a chooser, whose wrapped intent carries the address as plain text.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("127.0.0.1:1080", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        click(menu(activity, 0), R.string.app_how_to_use);
        // The how-to-use dialog starts its message with the address on a line of its own.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("127.0.0.1:1080\n"));
    }

    @Test
    public void checkOfLiveProxyShowsThreeGreenStepsAndCopiesTheReport() throws Exception {
        int port = startSocks(freePort());
        MainActivity activity = search("127.0.0.1:" + port + " SOCKS5 elite no de");
        View sheet = check(activity, 0);
        // The search asked for any type; the connect step finds SOCKS5.
        assertEquals("SOCKS5", text(sheet, R.id.check_type));
        // On a working proxy, each of the three steps reports its time in milliseconds.
        for (int id : new int[] {R.id.check_ping, R.id.check_connect, R.id.check_request}) {
            assertTrue(step(sheet, id), step(sheet, id).matches("\\d+ ms"));
        }
        assertTrue(text(sheet, R.id.check_plate), text(sheet, R.id.check_plate).matches("Proxy works, \\d+ ms"));
        sheet.findViewById(R.id.check_copy).performClick();
        // The report is the address followed by one line per step: a check mark, the step name and
        // its time.
        assertTrue(clip(), clip().matches("127\\.0\\.0\\.1:" + port
                + "\n\u2713 Ping: \\d+ ms\n\u2713 Connect: SOCKS5, \\d+ ms\n\u2713 Request: \\d+ ms"));
        // The sheet's favorite stores the detected type.
        setPaid(true);
        sheet.findViewById(R.id.check_favorite).performClick();
        assertEquals("SOCKS5", ProxyStore.favorites().getJSONObject(0).getString("type"));
        // Done dismisses the sheet, so the latest dialog is no longer showing.
        sheet.findViewById(R.id.check_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkOfClosedPortShowsTheFailedStepAndRetryChecksAgain() throws Exception {
        // Nothing listens on this port, so ping and connect both fail.
        int port = freePort();
        MainActivity activity = search("127.0.0.1:" + port + " SOCKS5 elite no de");
        View sheet = check(activity, 0);
        String failed = activity.getString(R.string.app_check_fail);
        assertEquals(failed, step(sheet, R.id.check_ping));
        assertEquals(failed, step(sheet, R.id.check_connect));
        assertEquals(activity.getString(R.string.app_check_skipped), step(sheet, R.id.check_request));
        // The summary names the first failed step after ping, which here is Connect.
        assertEquals("Connect: " + failed, text(sheet, R.id.check_plate));

        // A proxy now listens on the same port, so the retry succeeds.
        startSocks(port);
        sheet.findViewById(R.id.check_retry).performClick();
        // Retry disables itself at once while the new check runs.
        assertFalse(sheet.findViewById(R.id.check_retry).isEnabled());
        await(() -> sheet.findViewById(R.id.check_retry).isEnabled());
        assertTrue(text(sheet, R.id.check_plate), text(sheet, R.id.check_plate).startsWith("Proxy works"));
    }

    @Test
    public void closingTheSheetCancelsTheCheck() throws Exception {
        // A port that accepts and never answers keeps the connect step waiting.
        try (ServerSocket silent = new ServerSocket(0, 5, LOOPBACK)) {
            // The listener queues connections in its backlog but never reads or writes.
            MainActivity activity = search("127.0.0.1:" + silent.getLocalPort() + " SOCKS5 elite no de");
            click(menu(activity, 0), R.string.app_check);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Takes the first incoming connection and closes it. The second one is kept open,
            // unanswered, as the connection the connect step waits on.
            silent.accept().close();
            // Accept waits at most 3 s, so a missing second connection fails the test instead of
            // hanging it.
            silent.setSoTimeout(3000);
            Socket handshake = silent.accept();
            // Dismissing the sheet must cancel the running check and clear probeTask.
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.probeTask);
            // The proxy connection is closed at once, long before the step's 5 s timeout.
            handshake.setSoTimeout(2000);
            // Reads until end of stream. If the app kept the connection open, the 2 s read timeout
            // throws and fails the test.
            while (handshake.getInputStream().read() >= 0) { }
            // Gives the cancelled task time to post anything; the connect step must still show no
            // value.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", step(dialog.findViewById(R.id.check_root), R.id.check_connect));
        }
    }

    @Test
    public void telegramOpensTheTgLinkAndFallsBackToTheWebLink() throws Exception {
        MainActivity activity = search("127.0.0.1:1080 SOCKS5 elite no de");
        click(menu(activity, 0), R.string.app_to_telegram);
        assertEquals("tg://socks?server=127.0.0.1&port=1080", shadowOf(app).getNextStartedActivity().getDataString());

        // Without a Telegram app the tg:// link finds no activity and the web link opens.
        shadowOf(app).checkActivities(true);
        // With activity checking on, only intents that resolve are started. A browser is
        // registered for the exact https link, so only the fallback resolves.
        android.content.pm.ResolveInfo web = new android.content.pm.ResolveInfo();
        web.activityInfo = new android.content.pm.ActivityInfo();
        web.activityInfo.packageName = "browser";
        web.activityInfo.name = "browser.Web";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://t.me/socks?server=127.0.0.1&port=1080")), web);
        click(menu(activity, 0), R.string.app_to_telegram);
        assertEquals("https://t.me/socks?server=127.0.0.1&port=1080", shadowOf(app).getNextStartedActivity().getDataString());

        // An address without a port gives no link.
        activity.openTelegramProxy("127.0.0.1");
        assertEquals(activity.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteAddedShowsInFavoritesModeAndIsGoneAfterRemoveAndConfirm() throws Exception {
        MainActivity activity = search("127.0.0.1:1080 SOCKS5 elite no de", "127.0.0.1:3128 HTTP elite no de");
        // Favorites need the subscription: unpaid, the paywall opens instead.
        click(menu(activity, 0), R.string.app_favorite_add);
        assertEquals("com.belromex.blocknet.ui.SubActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setPaid(true);
        // Now paid, the same action stores the favorite and shows a toast.
        click(menu(activity, 0), R.string.app_favorite_add);
        assertEquals(activity.getString(R.string.app_favorite_added), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // Advances the main looper by 300 ms so the posted favorites load completes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(activity.favoritesMode);
        assertEquals(List.of("127.0.0.1:1080"), activity.proxyAdapter.shownItems);
        assertEquals(activity.getString(R.string.app_favorites), activity.getTitle().toString());

        // In favorites mode the row menu offers removal, which asks for confirmation in a second
        // sheet.
        click(menu(activity, 0), R.string.app_favorite_remove);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.row_menu_title).getRootView();
        assertEquals(activity.getString(R.string.app_favorite_remove_confirm), text(confirm, R.id.row_menu_message));
        // The confirm button carries the same label as the menu item. Pressing it empties both the
        // shown list and the stored favorites.
        click(confirm, R.string.app_favorite_remove);
        assertTrue(activity.proxyAdapter.shownItems.isEmpty());
        assertEquals("[]", ProxyStore.favorites().toString());

        // Back leaves favorites and brings the search results back.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.favoritesMode);
        assertEquals(2, activity.proxyAdapter.shownItems.size());
    }
}
