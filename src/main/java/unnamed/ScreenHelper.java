/*
 * Screen helpers of the onboarding, rating and input screens: the TV (D-pad) mode, the resume
 * log, the store listing of this app and hiding the keyboard after an input is taken.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belromex.autodafe.AutodafeBridge;

public final class ScreenHelper {
    private ScreenHelper() {
    }

    /** TV mode: the screens are driven with a D-pad and leave out links and touch-only parts. */
    public static boolean isLimitedMode() {
        UiModeManager manager = (UiModeManager) AutodafeBridge.instance().getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static void trackResume(Activity activity) {
        Log.i("Analytics", "resume " + activity.getClass().getSimpleName());
    }

    /** The store listing of this app. */
    public static String getAppLink(Activity activity) {
        return "market://details?id=" + activity.getPackageName();
    }

    /** Opens the listing in a store app, or else on the web. */
    public static void openAppLink(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            PurchaseUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    /** Hides the soft keyboard of the input that was just taken. */
    public static void hideKeyboard(View input, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
