/*
 * Applies the "gad_idless" entry of a config map: it stores the parsed flag in the global settings
 * store, and turns on IdlessMode only when the flag is true.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class IdlessConfigListener implements ConfigListener {

    /**
     * Fetched once when the listener is constructed, not on each apply.
     */
    public final SettingsStore settingsStore = AppGlobals.instance.settings.store();

    public final Context context;

    public IdlessConfigListener(Context context) {
        this.context = context;
    }

    @Override
    public final void apply(HashMap map) {
        if (!map.isEmpty()) {
            String value = (String) map.get("gad_idless");
            if (value != null) {
                // parseBoolean gives true only for "true" in any letter case; "1" or "yes" store
                // false.
                boolean idless = Boolean.parseBoolean(value);
                settingsStore.setIdless(idless);

                // A false value only updates the store; nothing here reverses an earlier
                // IdlessMode.enable.
                if(idless)
                    IdlessMode.enable(context);
            }
        }
    }
}
