package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favorites, kept in the "favorites" preference as a JSON array of objects {"proxy", "type"
 * (a ProxyType name), "check" (ms, optional), "checked" (epoch ms)}. Every read-modify-write of
 * that preference holds the ProxyStore class lock.
 */
public final class ProxyStore {

    /** The stored favorites; a missing or unreadable preference gives an empty array. */
    public static JSONArray favorites() {
        try {
            return new JSONArray(PreferenceWriter.getString("favorites", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Index of the entry whose "proxy" equals the given one, or -1. */
    public static int indexOf(JSONArray favorites, String proxy) {
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject entry = favorites.optJSONObject(i);
            if (entry != null && entry.optString("proxy").equals(proxy)) return i;
        }
        return -1;
    }

    /**
     * Appends the proxies that are not stored yet, with the given type, and returns how many
     * were added; the rest were already favorites.
     */
    public static int addFavorites(List<String> proxies, ProxyType type) {
        synchronized (ProxyStore.class) {
            JSONArray favorites = favorites();
            int added = 0;
            for (String proxy : proxies) {
                if (indexOf(favorites, proxy) >= 0) continue;
                try {
                    favorites.put(new JSONObject().put("proxy", proxy).put("type", type.name())
                            .put("checked", System.currentTimeMillis()));
                    added++;
                } catch (JSONException ignored) {
                }
            }
            if (added > 0) PreferenceWriter.putString("favorites", favorites.toString());
            return added;
        }
    }
}
