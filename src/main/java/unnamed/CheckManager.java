package unnamed;

import app.network.transport.NamedThreadFactory;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the filtered proxy search of MainActivity. startSearch writes the filters into the fields
 * and runs a ProbeStarter on the executor with a fresh cancelFlag; the search asks the proxy-list
 * service (the proxy_list_url setting) with plain query parameters (type, anonymity, ssl, country,
 * refresh) and hands each valid "host:port" line of the answer to the ProbeCallback. A service
 * that cannot be reached or answers with an error ends the search as failed. cancel() only sets
 * the flag, so the executor stays usable for the next search.
 */
public final class CheckManager {

    public final ProbeCallback callback;
    public final ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadFactory("proxy-search", true, 1));
    public AtomicBoolean cancelFlag = new AtomicBoolean(false);
    public boolean sslOnly;
    /** False for the startup search and while offline; sent as refresh=0, asking for no fresh list. */
    public boolean userRequested;
    /** A code of StringFormatter.valuesOf(4); its ordinal is the anonymity level sent, 0 = any. */
    public int anonymity;
    public ProxyType proxyType = ProxyType.ANY;
    public String countryCode = "";

    public CheckManager(ProbeCallback callback) {
        this.callback = callback;
    }

    public final void cancel() {
        cancelFlag.set(true);
    }

    public final String buildUrl(String base) {
        return base + (base.contains("?") ? "&" : "?")
                + "type=" + proxyType.name()
                + "&anonymity=" + StringFormatter.ordinalOf(anonymity)
                + "&ssl=" + (sslOnly ? 1 : 0)
                + "&country=" + URLEncoder.encode(countryCode == null ? "" : countryCode, StandardCharsets.UTF_8)
                + "&refresh=" + (userRequested ? 1 : 0);
    }

    /** One search, on the executor; it stops reading once the given flag is set. */
    public final void search(AtomicBoolean cancelled) {
        callback.onStart(cancelled);
        boolean failed = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl(callback.activity.getString(R.string.proxy_list_url)))
                    .openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                failed = true;
            } else {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while (!cancelled.get() && (line = reader.readLine()) != null) {
                        // The same rule as shared text: a valid host and a port in 1..65535.
                        String proxy = MainActivity.parseProxyAddress(line);
                        if (proxy != null) callback.onResult(cancelled, proxy);
                    }
                }
            }
        } catch (IOException e) {
            failed = true;
        } finally {
            if (connection != null) connection.disconnect();
        }
        callback.onEnd(cancelled, failed);
    }
}
