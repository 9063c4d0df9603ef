package unnamed;

/**
 * Ad kinds that AdsInitTask checks for; it loads nothing for BANNER.
 */
public enum AdPlacement {
    BANNER,
    INTERSTITIAL,
    OPEN_AD,
    REWARDED;

    private AdPlacement() {
    }
}
