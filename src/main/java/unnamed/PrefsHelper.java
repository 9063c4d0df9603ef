/*
 * Opens a named preferences file of the app, e.g. "__autodafe_plain__", which holds the
 * onboarding flag "boarding".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;

public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(String name) {
        return AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
