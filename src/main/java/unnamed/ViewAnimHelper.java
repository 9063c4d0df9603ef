/*
 * Static animation helpers: a flash that dims a view and eases it back in, and an automatic
 * transition for a group's next layout.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class ViewAnimHelper {
    public static final TimeInterpolator enterInterpolator = new DecelerateInterpolator();
    public static final TimeInterpolator exitInterpolator = new AccelerateInterpolator();

    private ViewAnimHelper() {
    }

    /** Flashes the view: it dims, then fades back in. */
    public static void highlight(View view) {
        // Alpha is set to 0.3 first, so every flash starts from the same dim level.
        view.setAlpha(0.3f);
        view.animate().alpha(1f).setDuration(600).setInterpolator(enterInterpolator).start();
    }

    /** Animates the group's next layout change. */
    public static void beginTransition(ViewGroup group) {
        // Layout changes made before the next frame are animated.
        TransitionManager.beginDelayedTransition(group);
    }
}
