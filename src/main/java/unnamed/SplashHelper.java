package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.belromex.blocknet.R;

/**
 * The app's splash screen for the starting window: install() applies the theme's
 * postSplashScreenTheme before the activity inflates its views, and setKeepCondition holds the
 * first frame back while the condition answers true.
 */
public class SplashHelper {
    public final Activity activity;

    /** Asked before each frame; the splash stays while it returns true. */
    public interface KeepCondition {
        boolean shouldKeepOnScreen();
    }

    public SplashHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * One TypedValue is reused and each resolve overwrites it, so only the last resolved value
     * reaches applyPostSplashTheme.
     */
    public void install() {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)) {
            ContextCompat.getDrawable(activity, value.resourceId);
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

    public void setKeepCondition(KeepCondition condition) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) return false;
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
