package ads;

/**
 * Ad kinds that InitCompleteListener checks for; it loads nothing for BANNER.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    OPEN_AD,
    REWARDED;

    private AdType() {
    }
}
