/*
 * Entrance animation of the onboarding screens: the views fade in and slide up one after another,
 * in the order given; null entries are skipped.
 */
package unnamed;

import android.view.View;

public final class IntroAnimator {
    private IntroAnimator() {
    }

    public static void animateIn(View... views) {
        int index = 0;
        for (View view : views) {
            if (view == null) continue;
            float offset = 24 * view.getResources().getDisplayMetrics().density;
            view.setAlpha(0f);
            view.setTranslationY(offset);
            view.animate().alpha(1f).translationY(0f)
                    .setStartDelay(100L + 80L * index++).setDuration(400L).start();
        }
    }
}
