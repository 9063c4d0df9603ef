package unnamed;

/**
 * The proxy protocols in the order of the type dropdown (R.array.context_menu_proxy_type); ANY
 * means no type filter, and for a check that the type is detected.
 */
public enum ProxyType {
    ANY,
    HTTP,
    SOCKS4,
    SOCKS5
}
