/*
 * The prompt settings. No remote config is fetched in this build, so these defaults hold.
 */
package unnamed;

public final class AppConfig {
    /** The paywall follows the last onboarding step for users without premium. */
    public static boolean showPaywallAfterOnboarding = true;
    /** The start-up paywall is offered after more than this many launches... */
    public static int firstPrompt = 3;
    /** ...and at most this many times. */
    public static int maxPrompts = 3;
    /** Ratings from this many stars open the store listing; lower ones open the feedback form. */
    public static float minStoreRating = 4f;
    /** The rate prompt is no longer offered once it was shown this many times. */
    public static int maxRateSessions = 3;
    /** The rate prompt is armed after more than this many sessions. */
    public static int rateSessionThreshold = 3;

    private AppConfig() {
    }
}
