/*
 * The app's settings store: one preferences file (the app's default one) for the filters, the
 * sort order, history, favorites and the prompt counters. The int and long puts take the value
 * first and the key second.
 */
package unnamed;

import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;

public final class PreferenceWriter {
    public final SharedPreferences prefs =
            PrefsHelper.getPreferences(AutodafeBridge.instance().getPackageName() + "_preferences");

    public static PreferenceWriter getInstance() {
        return new PreferenceWriter();
    }

    public static boolean getBoolean(String key) {
        return getInstance().prefs.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getInstance().prefs.getInt(key, 0);
    }

    public static String getString(String key, String defValue) {
        return getInstance().prefs.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(int value, String key) {
        getInstance().prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(long value, String key) {
        getInstance().prefs.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getInstance().prefs.edit().putString(key, value).apply();
    }
}
