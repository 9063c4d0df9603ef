/*
 * Process-wide screen flags: an activity of another app was started from a screen, and the
 * paywall is on screen.
 */
package unnamed;

public final class AppState {
    public static boolean externalActivityStarted;
    public static boolean premiumScreenShown;

    private AppState() {
    }
}
