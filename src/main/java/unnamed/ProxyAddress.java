package unnamed;

/**
 * A "host:port" text split in two. The port is "" when absent; an IPv6 host comes back without
 * its brackets, and an unbracketed text with several colons is taken as an IPv6 host alone.
 */
public final class ProxyAddress {

    public final String host;
    public final String port;

    public ProxyAddress(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public static ProxyAddress parse(String text) {
        String s = text == null ? "" : text.trim();
        if (s.startsWith("[")) {
            int end = s.indexOf(']');
            if (end < 0) return new ProxyAddress(s.substring(1), "");
            String rest = s.substring(end + 1);
            return new ProxyAddress(s.substring(1, end), rest.startsWith(":") ? rest.substring(1) : "");
        }
        int colon = s.indexOf(':');
        if (colon < 0 || colon != s.lastIndexOf(':')) return new ProxyAddress(s, "");
        return new ProxyAddress(s.substring(0, colon), s.substring(colon + 1));
    }
}
