/*
 * Value type for one connection route: the target address, the proxy used and the resolved socket
 * address. equals and hashCode use all three fields. toString shows the URL host and, when it
 * differs, the resolved address.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyRoute {
    public final RouteAddress address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public ProxyRoute(RouteAddress address, Proxy proxy, InetSocketAddress socketAddress) {
        // Only the socket address is null-checked here, although equals and hashCode also
        // dereference address and proxy.
        socketAddress.getClass();
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    public final boolean equals(Object other) {
        if (other instanceof ProxyRoute) {
            ProxyRoute proxyRoute = (ProxyRoute) other;
            // Socket addresses are compared through RequestBuilder.areEqual, while address and
            // proxy use their own equals.
            if (proxyRoute.address.equals(this.address) && proxyRoute.proxy.equals(this.proxy) && RequestBuilder.areEqual(proxyRoute.socketAddress, this.socketAddress)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Starts from 527 (17 times 31) and folds in each hash with multiplier 31: ((527 +
        // address) * 31 + proxy) * 31 + socket.
        return this.socketAddress.hashCode() + ((this.proxy.hashCode() + ((this.address.hashCode() + 527) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        RouteAddress routeAddress = this.address;
        RouteUrl url = routeAddress.url;
        String host = url.host;
        InetSocketAddress inetSocketAddress = this.socketAddress;
        InetAddress address = inetSocketAddress.getAddress();
        String resolvedHost;
        // resolvedHost stays null when the socket address has no InetAddress. Otherwise it is
        // canonicalized so it can be compared with the URL host.
        if (address != null) {
            String hostAddress = address.getHostAddress();
            if (hostAddress != null) {
                resolvedHost = HostNames.canonicalize(hostAddress);
            } else {
                resolvedHost = null;
            }
        } else {
            resolvedHost = null;
        }
        // A colon marks an IPv6 literal, which is wrapped in brackets, for example [::1].
        if (StringChecks.containsChar(host, ':')) {
            StringFormatter.appendAll(sb, "[", host, "]");
        } else {
            sb.append(host);
        }
        int port = url.port;
        if (port != inetSocketAddress.getPort() || host.equals(resolvedHost)) {
            sb.append(":");
            sb.append(port);
        }
        if (!host.equals(resolvedHost)) {
            if (this.proxy.equals(Proxy.NO_PROXY)) {
                sb.append("");
            } else {
                sb.append(" via proxy ");
            }
            // An unresolved socket address prints as <unresolved>, followed by the socket port.
            if (resolvedHost == null) {
                sb.append("<unresolved>");
            } else if (StringChecks.containsChar(resolvedHost, ':')) {
                StringFormatter.appendAll(sb, "[", resolvedHost, "]");
            } else {
                sb.append(resolvedHost);
            }
            sb.append(":");
            sb.append(inetSocketAddress.getPort());
        }
        return sb.toString();
    }
}
