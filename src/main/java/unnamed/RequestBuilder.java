/*
 * Parameters of the logged events (PurchaseUtils.logEvent).
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestBuilder {
    private RequestBuilder() {
    }

    /** The screen an event comes from, e.g. "main". */
    public static Map<String, Object> screenParams(String screen) {
        Map<String, Object> params = new HashMap<>();
        params.put("screen", screen);
        return params;
    }

    /** Where a screen was opened from, e.g. "menu" or "onboarding". */
    public static Map<String, Object> forSource(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        return params;
    }

    /** A purchase or restore outcome: its source, the billing code (null on success) and the plan. */
    public static Map<String, Object> buildParams(String source, Integer code, String planId) {
        Map<String, Object> params = forSource(source);
        if (code != null) params.put("code", code);
        params.put("plan", planId);
        return params;
    }
}
