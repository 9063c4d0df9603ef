package app.handlers;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.appcompat.widget.p3_2;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import resources.ResourceHelper;

public class SplashScreenDelegate implements p3_2 {
    public final MainActivity activity;

    public SplashScreenDelegate(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * One TypedValue is reused and each resolve overwrites it, so only the last resolved value
     * reaches applyPostSplashTheme.
     */
    public void applySplashTheme() {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)) {
            ResourceHelper.loadDrawable(activity, value.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, value, true);
        applyPostSplashTheme(theme, value);
    }

    public void applyPostSplashTheme(Resources.Theme theme, TypedValue value) {
        // A resourceId of 0 is not a real theme, so the current theme is kept.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true) && value.resourceId != 0) {
            activity.setTheme(value.resourceId);
        }
    }
}
