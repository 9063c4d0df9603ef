package unnamed;

import com.belromex.blocknet.ui.MainActivity;

import java.util.Map;

/**
 * Kind 9 runs on the UI thread after DeferredTask 12 has read the country codes: second is that
 * task (its second is the MainActivity), first the display name to code map, sorted by name. The
 * names follow the "any country" entry in countryList, and countryNames maps each name to its code.
 */
public final class UiTask implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;

    public UiTask(byte kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) ((DeferredTask) second).second;
        Map<String, String> names = (Map<String, String>) first;
        activity.countryNames.putAll(names);
        activity.countryList.addAll(names.keySet());
    }
}
