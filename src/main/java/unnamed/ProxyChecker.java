package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Checks one proxy in three steps towards a check target URL: Ping (the TCP connect time to the
 * proxy), Connect (the proxy handshake that opens a tunnel to the target; for ANY the protocols
 * are tried in turn and the one that answers is reported) and Request (an HTTP GET for the target
 * through that tunnel, reporting its code). Setting stopped and closing socket from another
 * thread ends a step that waits on the network.
 */
public final class ProxyChecker {

    public static final int TIMEOUT = 5000;

    public final String host;
    public final int port;
    public final ProxyType type;
    public volatile boolean stopped;
    public volatile Socket socket;

    public ProxyChecker(String host, int port, ProxyType type) {
        this.host = host;
        this.port = port;
        this.type = type;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Runs step 1, 2 or 3; step 3 sends its request through the tunnel that step 2 left open. */
    public ProbeResult runStep(int step, String target) {
        long start = System.nanoTime();
        try {
            if (step == 1) {
                open();
                long ms = (System.nanoTime() - start) / 1000000L;
                closeQuietly(socket);
                return new ProbeResult(1, 1, ms, 0, null);
            }
            URL url = new URL(target);
            return step == 2 ? connect(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort())
                    : request(url);
        } catch (IOException e) {
            closeQuietly(socket);
            return new ProbeResult(step, 2, (System.nanoTime() - start) / 1000000L, 0, null);
        }
    }

    private void open() throws IOException {
        Socket s = new Socket();
        socket = s;
        if (stopped) throw new IOException("stopped");
        s.connect(new InetSocketAddress(host, port), TIMEOUT);
        s.setSoTimeout(TIMEOUT);
    }

    private ProbeResult connect(String targetHost, int targetPort) throws IOException {
        // HTTP goes first for ANY: a SOCKS server drops a text request at once, while an HTTP
        // proxy would wait for the rest of a line after SOCKS bytes.
        ProxyType[] order = type == ProxyType.ANY
                ? new ProxyType[] {ProxyType.HTTP, ProxyType.SOCKS5, ProxyType.SOCKS4} : new ProxyType[] {type};
        for (ProxyType protocol : order) {
            long start = System.nanoTime();
            open();
            int status;
            try {
                status = handshake(protocol, targetHost, targetPort);
            } catch (IOException e) {
                status = 4;
            }
            if (status != 4) return new ProbeResult(2, status, (System.nanoTime() - start) / 1000000L, 0, protocol);
            closeQuietly(socket);
            if (stopped) break;
        }
        return new ProbeResult(2, 4, 0, 0, null);
    }

    /** 1 tunnel open, 2 refused, 3 authentication required, 4 no answer in this protocol. */
    private int handshake(ProxyType protocol, String targetHost, int targetPort) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        if (protocol == ProxyType.SOCKS5) {
            out.write(new byte[] {5, 1, 0});
            byte[] reply = readFully(in, 2);
            if (reply[0] != 5) return 4;
            // Any method but "no authentication" (a login, or none acceptable) needs credentials.
            if (reply[1] != 0) return 3;
            byte[] name = targetHost.getBytes(StandardCharsets.US_ASCII);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(new byte[] {5, 1, 0, 3, (byte) name.length});
            request.write(name);
            request.write(targetPort >> 8);
            request.write(targetPort);
            out.write(request.toByteArray());
            reply = readFully(in, 4);
            if (reply[0] != 5) return 4;
            if (reply[1] != 0) return 2;
            // Skips the bound address: IPv4, IPv6 or a length-prefixed name, then the port.
            int length = reply[3] == 1 ? 4 : reply[3] == 4 ? 16 : readFully(in, 1)[0] & 0xFF;
            readFully(in, length + 2);
            return 1;
        }
        if (protocol == ProxyType.SOCKS4) {
            // SOCKS4 carries an IPv4 address, so the target is resolved here.
            byte[] ip = InetAddress.getByName(targetHost).getAddress();
            out.write(new byte[] {4, 1, (byte) (targetPort >> 8), (byte) targetPort, ip[0], ip[1], ip[2], ip[3], 0});
            byte[] reply = readFully(in, 8);
            if (reply[0] != 0) return 4;
            return reply[1] == 90 ? 1 : reply[1] == 92 || reply[1] == 93 ? 3 : reply[1] == 91 ? 2 : 4;
        }
        String authority = targetHost + ":" + targetPort;
        out.write(("CONNECT " + authority + " HTTP/1.1\r\nHost: " + authority + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        int code = readStatus(in);
        return code < 0 ? 4 : code == 200 ? 1 : code == 407 ? 3 : 2;
    }

    private ProbeResult request(URL target) throws IOException {
        long start = System.nanoTime();
        String path = target.getFile().isEmpty() ? "/" : target.getFile();
        String authority = target.getPort() < 0 ? target.getHost() : target.getHost() + ":" + target.getPort();
        socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: " + authority
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        int code = readStatus(socket.getInputStream());
        long ms = (System.nanoTime() - start) / 1000000L;
        closeQuietly(socket);
        if (code < 0) return new ProbeResult(3, 4, ms, 0, null);
        return new ProbeResult(3, code >= 200 && code < 400 ? 1 : 5, ms, code, null);
    }

    private static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] buffer = new byte[count];
        for (int read = 0; read < count; ) {
            int n = in.read(buffer, read, count - read);
            if (n < 0) throw new IOException("closed");
            read += n;
        }
        return buffer;
    }

    /** Reads an HTTP status line and its headers; the code, or -1 when the answer is not HTTP. */
    private static int readStatus(InputStream in) throws IOException {
        String status = readLine(in);
        if (status == null || !status.startsWith("HTTP/")) return -1;
        int code;
        try {
            code = Integer.parseInt(status.split(" ")[1]);
        } catch (RuntimeException e) {
            return -1;
        }
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
        }
        return code;
    }

    /** One line without its CR LF, byte by byte so that nothing past it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (line.length() > 8192) return null;
            if (c != '\r') line.append((char) c);
        }
        return c < 0 && line.length() == 0 ? null : line.toString();
    }
}
