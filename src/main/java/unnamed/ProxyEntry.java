package unnamed;

/**
 * One stored favorite as MainActivity.loadFavorites reads it: checkTime is null when the favorite
 * has no timing, checkedAt is 0 when it was never checked.
 */
public final class ProxyEntry {

    public final String proxy;
    public final ProxyType type;
    public final Long checkTime;
    public final long checkedAt;

    public ProxyEntry(String proxy, ProxyType type, Long checkTime, long checkedAt) {
        this.proxy = proxy;
        this.type = type;
        this.checkTime = checkTime;
        this.checkedAt = checkedAt;
    }
}
