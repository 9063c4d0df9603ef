/*
 * Callback for a session starting and for later analytics updates.
 */
package unnamed;

public interface SessionCallback
{
    void onSessionStarted(SessionInfo session);
    void onSessionUpdated(SessionUpdate analyticsData);
}
