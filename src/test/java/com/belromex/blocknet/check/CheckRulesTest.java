/*
 * Tests the proxy check and favorites one level below the screen flows. The tests call the check
 * steps, address parsing, link building and favorite storage directly, then read the outcome back
 * from the activity's views and fields. Each test starts from a freshly set-up main activity whose
 * startup search has ended. A test may also start a local SOCKS proxy or HTTP server, which
 * teardown stops. The helpers for waiting, free ports and reading step values come from
 * ProxyCheckTest.
 */
package com.belromex.blocknet.check;

import static com.belromex.blocknet.PaidStandIn.setPaid;
import static com.belromex.blocknet.check.ProxyCheckTest.LOOPBACK;
import static com.belromex.blocknet.check.ProxyCheckTest.await;
import static com.belromex.blocknet.check.ProxyCheckTest.freePort;
import static com.belromex.blocknet.check.ProxyCheckTest.step;
import static com.belromex.blocknet.check.ProxyCheckTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bbottema.javasocksproxyserver.SocksServer;
import org.bbottema.javasocksproxyserver.auth.UsernamePasswordAuthenticator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceWriter;
import unnamed.ProxyAddress;
import unnamed.ProxyChecker;
import unnamed.ProxyStore;
import unnamed.ProxyType;

/** Issue 4: the rules under the check and favorites: step results and summary, addresses, storage. */
@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {
    /**
     * A new activity is set up before each test.
     */
    private MainActivity activity;
    /**
     * The SOCKS proxy and HTTP server stay null unless a test starts them, so teardown stops only
     * what was started.
     */
    private SocksServer socks;
    private HttpServer target;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Waits for the startup search to end, so its results do not change the list or dialogs
        // while the test runs.
        await(() -> !activity.searchActive);
    }

    @After
    public void stop() throws Exception {
        if (socks != null) socks.stop();
        if (target != null) target.stop(0);
        // Resets the paid flag so a test that turned it on does not carry it into the next test.
        setPaid(false);
    }

    @Test
    public void stepResultsNameTheFirstFailureAfterPing() throws Exception {
        // A proxy that wants a login: Connect says so and Request is skipped.
        int port = freePort();
        // Every login is rejected, so the SOCKS handshake fails at authentication and the connect
        // step reports the auth message.
        socks = ProxyCheckTest.socks(port, new UsernamePasswordAuthenticator(false) {
            @Override public boolean validate(String user, String password) { return false; }
        });
        activity.showCheckDialog("127.0.0.1:" + port, ProxyType.SOCKS5);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.check_root);
        // Retry is enabled again only when the check has finished, so this waits for every step.
        await(() -> sheet.findViewById(R.id.check_retry).isEnabled());
        assertTrue(step(sheet, R.id.check_ping).matches("\\d+ ms"));
        assertEquals("Connect: SOCKS5, " + activity.getString(R.string.app_check_auth), text(sheet, R.id.check_plate));
        assertEquals(activity.getString(R.string.app_check_skipped), step(sheet, R.id.check_request));
        socks.stop();

        // A target answering with an error code: the request step shows the code.
        target = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        // No context is registered, so the server answers every path with 404, which the request
        // step must report.
        target.start();
        // Uses a fresh port and a proxy with no authentication, so ping and connect pass and only
        // the request fails.
        socks = ProxyCheckTest.socks(port = freePort(), null);
        ProxyChecker checker = new ProxyChecker("127.0.0.1", port, ProxyType.SOCKS5);
        ArrayList results = new ArrayList();
        // Runs steps 1 to 3 directly, outside the sheet, and collects each step's result in order
        // for updateCheckSteps.
        for (int i = 1; i <= 3; i++) results.add(checker.runStep(i, "http://127.0.0.1:" + target.getAddress().getPort() + "/none"));
        activity.updateCheckSteps(sheet, results, 0, ProxyType.SOCKS5);
        assertEquals("HTTP 404", step(sheet, R.id.check_request));
        assertEquals("Request: HTTP 404", text(sheet, R.id.check_plate));
    }

    @Test
    public void addressesSplitIntoHostAndPort() {
        // Surrounding spaces are trimmed before the address is split at its last colon.
        ProxyAddress plain = ProxyAddress.parse(" 10.0.0.1:8080 ");
        assertEquals(List.of("10.0.0.1", "8080"), List.of(plain.host, plain.port));
        // The brackets around an IPv6 host are removed from the host part.
        ProxyAddress bracketed = ProxyAddress.parse("[::1]:1080");
        assertEquals(List.of("::1", "1080"), List.of(bracketed.host, bracketed.port));
        // Without brackets, an address full of colons is kept whole as the host, and the port is
        // empty.
        ProxyAddress bare = ProxyAddress.parse("fe80::1");
        assertEquals(List.of("fe80::1", ""), List.of(bare.host, bare.port));
        assertEquals("tg://socks?server=::1&port=1080", MainActivity.buildProxyLink("[::1]:1080", "tg://socks"));
        // An address with no port gives no link.
        assertNull(MainActivity.buildProxyLink("example.org", "tg://socks"));

        // No host: the check sheet does not open.
        activity.showCheckDialog(":1080", ProxyType.ANY);
        assertEquals(activity.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void favoritesAreStoredOnceAndFilteredByTheirType() throws Exception {
        // Returns how many addresses were new; here both are added under SOCKS5.
        assertEquals(2, ProxyStore.addFavorites(List.of("127.0.0.1:1", "127.0.0.1:2"), ProxyType.SOCKS5));
        assertEquals(1, ProxyStore.addFavorites(List.of("127.0.0.1:1", "127.0.0.1:3"), ProxyType.HTTP));
        JSONArray stored = ProxyStore.favorites();
        // Appends an entry that bypasses addFavorites and uses a type name ProxyType does not
        // have. The array is then written straight to the preference the store reads.
        stored.put(new JSONObject().put("proxy", "127.0.0.1:4").put("type", "OLD").put("check", 120).put("checked", 5));
        PreferenceWriter.putString("favorites", stored.toString());

        // Takes a snapshot of the search results, to compare with the list after leaving
        // favorites.
        List<String> results = new ArrayList<>(activity.proxyAdapter.shownItems);
        setPaid(true);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        // Lets the posted work that fills the favorites list run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, activity.proxyAdapter.shownItems.size());
        // An unknown type reads as ANY; the stored check time comes back to the row.
        assertEquals(ProxyType.ANY, activity.proxyMap.get("127.0.0.1:4"));
        assertEquals(Long.valueOf(120), activity.proxyAdapter.checkTimes.get("127.0.0.1:4"));

        // Index 3 is the SOCKS5 entry, so only the two favorites stored as SOCKS5 remain. The HTTP
        // favorite and the one read as ANY drop out.
        activity.typeDropdown.onItemClick(null, null, 3, 3);
        assertEquals(List.of("127.0.0.1:1", "127.0.0.1:2"), activity.proxyAdapter.shownItems);
        // The favorites filter leaves the search's saved type alone.
        assertEquals(0, PreferenceWriter.getInt("spinner_type"));
        // Leaving favorites resets the dropdown to index 0 and brings back the snapshot list.
        activity.onSupportNavigateUp();
        assertEquals(0, activity.typeDropdown.selectedIndex);
        assertEquals(results, activity.proxyAdapter.shownItems);
    }
}
