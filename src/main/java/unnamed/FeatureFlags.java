/*
 * Switches of the ad formats: null names the master ads switch, or "banner", "interstitial",
 * "open_ad", "rewarded". No remote config is fetched in this build, so every switch keeps its
 * default, on.
 */
package unnamed;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isEnabled(String key) {
        return true;
    }
}
