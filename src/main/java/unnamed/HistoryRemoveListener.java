package unnamed;

import android.text.TextUtils;

import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

/**
 * Tag 5: removes an entry from the "check address" history in the check_history preference.
 */
public final class HistoryRemoveListener {
    public final byte tag;

    public HistoryRemoveListener(byte tag) {
        this.tag = tag;
    }

    public final void onRemove(String entry) {
        ArrayList history = MainActivity.loadCheckHistory();
        if (history.remove(entry)) {
            PreferenceWriter.putString("check_history", TextUtils.join("\n", history));
        }
    }
}
