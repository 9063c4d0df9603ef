package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * API 31 and later: the platform draws the splash from the theme's android:windowSplashScreen*
 * attributes, so install() only switches to the post-splash theme.
 */
public final class SplashHelperApi31 extends SplashHelper {
    public SplashHelperApi31(Activity activity) {
        super(activity);
    }

    @Override
    public void install() {
        Resources.Theme theme = activity.getTheme();
        applyPostSplashTheme(theme, new TypedValue());
    }
}
