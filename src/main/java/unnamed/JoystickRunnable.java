/*
 * The two timers of WrapperLayout: type 0 hides the D-pad marker (redraws once its 5 s are over),
 * type 1 moves the marker while a direction key is held and repeats itself until it is released.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Handler;

public final class JoystickRunnable implements Runnable {
    public final WrapperLayout view;
    public final int type;

    public JoystickRunnable(WrapperLayout view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 0) {
            view.invalidate();
            return;
        }
        if (view.keyOffset.x == 0 && view.keyOffset.y == 0) return;
        Handler handler = view.getHandler();
        if (handler == null) return;
        // Each step moves the marker by a quarter of moveThreshold per held axis, inside the view.
        PointF center = view.center;
        float step = WrapperLayout.moveThreshold / 4;
        center.x = Math.max(0, Math.min(view.getWidth(), center.x + view.keyOffset.x * step));
        center.y = Math.max(0, Math.min(view.getHeight(), center.y + view.keyOffset.y * step));
        view.lastKeyTime = System.currentTimeMillis();
        view.invalidate();
        handler.removeCallbacks(view.hideRunnable);
        handler.postDelayed(view.hideRunnable, 5000);
        handler.postDelayed(this, 16);
    }
}
