/*
 * Stand-in, not app code: the proxy-list service that the app's search asks (setting
 * R.string.proxy_list_url) and the web page that the single-proxy check requests through a proxy
 * (setting R.string.check_target_url). Neither service can be had here, so this small server on
 * 127.0.0.1 serves both from a data file (proxies.txt beside it: "host:port type anonymity ssl
 * country" a line).
 *
 * GET /proxies?type=&anonymity=&ssl=&country=&refresh= answers text/plain, one host:port a line,
 * with the entries that match every filter: type HTTP, SOCKS4 or SOCKS5 (ANY or absent: all);
 * anonymity 1 transparent, 2 anonymous, 3 elite (0 or absent: all); ssl=1 only entries with SSL;
 * country a two-letter code (empty: all). refresh=1 asks for a fresh list; the file is read on
 * every request, so each answer is fresh. A bad filter value gives 400. GET /check answers 204.
 *
 * Start: java stubs/proxylist/ProxyListServer.java [port] [data file]   (8089, proxies.txt beside it)
 * Tests: ProxyListServer.start(port, path) and stop(0) on the result.
 */
package proxylist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProxyListServer {

    static final List<String> TYPES = Arrays.asList("ANY", "HTTP", "SOCKS4", "SOCKS5");
    static final List<String> LEVELS = Arrays.asList("any", "transparent", "anonymous", "elite");

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/proxies", exchange -> {
            try {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String type = query.getOrDefault("type", "ANY").toUpperCase(Locale.ROOT);
                int level = Integer.parseInt(query.getOrDefault("anonymity", "0"));
                if (!TYPES.contains(type) || level < 0 || level >= LEVELS.size()) throw new IllegalArgumentException();
                boolean ssl = "1".equals(query.get("ssl"));
                String country = query.getOrDefault("country", "");
                StringBuilder body = new StringBuilder();
                for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length < 5 || f[0].startsWith("#")) continue;
                    if ((type.equals("ANY") || type.equalsIgnoreCase(f[1]))
                            && (level == 0 || LEVELS.get(level).equalsIgnoreCase(f[2]))
                            && (!ssl || f[3].equals("yes"))
                            && (country.isEmpty() || country.equalsIgnoreCase(f[4]))) {
                        body.append(f[0]).append('\n');
                    }
                }
                send(exchange, 200, body.toString());
            } catch (IllegalArgumentException e) {
                send(exchange, 400, "bad filter\n");
            }
        });
        server.createContext("/check", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/proxylist/proxies.txt");
        start(port, data);
        System.out.println("proxy list on http://127.0.0.1:" + port + "/proxies, check target /check");
    }
}
