/*
 * Contract for recording named events, screen views and user properties.
 */
package unnamed;

import org.json.JSONObject;

public interface EventLogger {
    void logEvent(String eventName, JSONObject params);

    void logScreen(String screenName);

    void setUserProperty(String name, String value);
}
