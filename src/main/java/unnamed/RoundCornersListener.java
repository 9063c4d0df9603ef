/*
 * Clips the view it listens to into a rectangle with rounded corners of the given radius, redone
 * on every layout change.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundCornersListener extends ViewOutlineProvider implements View.OnLayoutChangeListener {
    public final int radius;

    public RoundCornersListener(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.setOutlineProvider(this);
        v.setClipToOutline(true);
    }
}
