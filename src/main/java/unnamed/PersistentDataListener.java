/*
 * Applies values from incoming message maps to an AdStateStore. Kind 0 stores persistentData and
 * saves it to settings; any other kind stores extras with an expiry and notifies the store.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class PersistentDataListener implements MessageListener {

    public final byte kind;
    public final AdStateStore owner;

    public PersistentDataListener(AdStateStore owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Object message, Map map) {
        switch (kind) {
            case 0:
                // Nothing changes unless the map holds a non-empty persistentData value.
                if (map != null && map.containsKey("persistentData") && !TextUtils.isEmpty((CharSequence) map.get("persistentData"))) {
                    synchronized (this.owner) {
                        this.owner.persistentData = (String) map.get("persistentData");
                        AdServices.instance.adStorage.getSettings().setPersistentData(this.owner.persistentData);
                    }
                }
                return;

            default:
                if (map != null && map.containsKey("extras")) {
                    // Stays at Long.MAX_VALUE when expires is absent or not a whole number; for
                    // example, "12x" throws NumberFormatException, which is ignored.
                    long longValue = Long.MAX_VALUE;
                    if (map.containsKey("expires")) {
                        try {
                            longValue = Long.parseLong((String) map.get("expires"));
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    // The writes and onExtrasChanged run under the owner's lock, so extras and
                    // expiry change together.
                    synchronized (this.owner) {
                        this.owner.extras = (String) map.get("extras");
                        this.owner.extrasExpiry = longValue;
                        this.owner.onExtrasChanged();
                    }
                }
        }
    }
}
