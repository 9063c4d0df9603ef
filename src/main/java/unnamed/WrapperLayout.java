/*
 * Turns D-pad keys into a virtual pointer over the child views. Arrow presses go to handleKey,
 * which records a direction in keyOffset and posts holdRunnable. Confirm keys, and any other key
 * pressed within five seconds of the last arrow press, become a synthetic finger tap at center
 * through injectTouch. During that same five-second window, measured from lastKeyTime,
 * dispatchDraw paints the pointer as a small ringed dot at center. The drawing sizes are static
 * and derived from the display width, so every instance shares the values set by the latest one
 * built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belromex.blocknet.R;

public final class WrapperLayout extends FrameLayout
{
    /**
     * Width of the dot's ring. On a 1080 px wide display it is 1080 / 400 = 2, kept as 2.0.
     */
    public static float strokeWidth;
    /**
     * Radius of the drawn dot in px. 1080 / 110 gives 9 on a 1080 px wide display.
     */
    public static int circleRadius;
    /**
     * Display width / 25, for example 43.0 on a 1080 px display.
     */
    public static float moveThreshold;
    /**
     * Starts at 100 and becomes width / 15 (72 for 1080 px) once an instance is built outside edit
     * mode.
     */
    public static int travelLimit = 100;
    public final Paint paint;
    /**
     * Pointer position in this view's coordinates. It is reset to the middle on each size change
     * and used both for drawing and for injected taps.
     */
    public final PointF center;
    public final PointF offset;
    /**
     * Current arrow direction per axis, each -1, 0 or 1, as written by handleKey.
     */
    public final Point keyOffset = new Point(0, 0);
    /**
     * Posted five seconds after each size change.
     */
    public final JoystickRunnable hideRunnable = new JoystickRunnable(this, 0);
    /**
     * Reposted on each fresh arrow press, never on auto-repeats.
     */
    public final JoystickRunnable holdRunnable = new JoystickRunnable(this, 1);
    public final PointF tmpPoint;
    public boolean tracking = false;
    /**
     * Starts at construction time, so the dot and the tap handling are live for the first five
     * seconds even before any arrow press.
     */
    public long lastKeyTime = System.currentTimeMillis();

    static {
        new Matrix();
    }

    public WrapperLayout(Context context)
    {
        super(context);
        paint = new Paint();
        center = new PointF(0, 0);
        offset = new PointF(0, 0);
        tmpPoint = new PointF();
        // In the layout editor's preview none of this runs, so the static sizes keep their earlier
        // values.
        if(!isInEditMode())
        {
            paint.setAntiAlias(true);
            // Clears the ViewGroup default that skips drawing this view itself.
            setWillNotDraw(false);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Integer division, then stored as float
            strokeWidth = size.x / 400;
            circleRadius = size.x/110;
            moveThreshold = size.x / 25;
            travelLimit = size.x / 15;
        }
    }

    /////////////////////////////////////////////////////////////////
    ////// UI
    /////////////////////////////////////////////////////////////////

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!isInEditMode())
        {
            // Any resize moves the pointer back to the middle of the new size.
            center.set(w / 2.0f, h / 2.0f);
            Handler handler = getHandler();
            // getHandler is null while the view is detached, and then no hide is scheduled.
            if (handler != null) {
                handler.postDelayed(hideRunnable, 5000);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if(!isInEditMode())
        {
            // Nothing is drawn once five seconds pass without an arrow press.
            if (System.currentTimeMillis() - lastKeyTime > 5000) return;
            final float cx = center.x;
            final float cy = center.y;
            // A filled black disc is drawn first, then a white ring of the same radius over it.
            // Drawing after super puts both above the children.
            int backgroundColor = getContext().getColor(R.color.color_black);
            int lineColor = getContext().getColor(R.color.color_white);
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, circleRadius, paint);
            paint.setColor(lineColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, circleRadius, paint);
        }

    }

    /////////////////////////////////////////////////////////////////
    ////// LISTENERS
    /////////////////////////////////////////////////////////////////

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        PointF center = this.center;
        // Each arrow key consumes its event but acts only on ACTION_DOWN and ACTION_UP. Any other
        // action is still reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With the pointer on the top edge, the press goes to normal key handling, so
                    // focus can leave the layout. The other three arrows test their own edge the
                    // same way.
                    if(center.y <= 0)
                    {
                        return super.dispatchKeyEvent(event);
                    }
                    // Up sets keyOffset.y to -1 and keeps x. Its release sets y back to 0.
                    handleKey(event, -100, -1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKey(event, -100, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(center.y >= getHeight())
                    {
                        return super.dispatchKeyEvent(event);
                    }
                    handleKey(event, -100, 1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKey(event, -100, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(center.x <= 0)
                    {
                        return super.dispatchKeyEvent(event);
                    }
                    handleKey(event, -1, -100, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKey(event, 0, -100, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(center.x >= getWidth())
                    {
                        return super.dispatchKeyEvent(event);
                    }
                    handleKey(event, 1, -100, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKey(event, 0, -100, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                // Diagonals have no edge check, and their release zeroes both axes.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    handleKey(event, -1, -1, true);
                    return true;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP)
                {
                    handleKey(event, 0, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    handleKey(event, 1, -1, true);
                    return true;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP)
                {
                    handleKey(event, 0, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    handleKey(event, 1, 1, true);
                    return true;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP)
                {
                    handleKey(event, 0, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    handleKey(event, -1, 1, true);
                    return true;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP)
                {
                    handleKey(event, 0, 0, false);
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            // Confirm keys and every key without a case of its own, Back included, land here.
            default:
                KeyEvent.DispatcherState dispatcher = getKeyDispatcherState();
                // Past five seconds since the last arrow press, or with no dispatcher state, the
                // key is handled normally.
                if (System.currentTimeMillis() - lastKeyTime > 5000 || dispatcher == null) {
                    return super.dispatchKeyEvent(event);
                } else {
                    // Only the first down of a press starts tracking and injects the touch-down.
                    // Auto-repeated downs are already tracked and are just consumed.
                    if(event.getAction() == KeyEvent.ACTION_DOWN && !dispatcher.isTracking(event)) {
                        dispatcher.startTracking(event, this);
                        tracking = true;
                        injectTouch(MotionEvent.ACTION_DOWN, center.x, center.y);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // The release injects ACTION_UP at the same point, completing the tap.
                        dispatcher.handleUpEvent(event);
                        injectTouch(MotionEvent.ACTION_UP, center.x, center.y);
                        tracking = false;
                    }
                    return true;
                }
        }
    }

    /**
     * Records an arrow press or release. x and y are -1, 0 or 1 per axis, or -100 to leave that
     * axis as it is.
     */
    public final void handleKey(KeyEvent event, int x, int y, boolean down) {
        // This is set even when no dispatcher state exists, so the dot stays visible.
        lastKeyTime = System.currentTimeMillis();
        KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
        if(dispatcherState != null) {
            if(down) {
                // An auto-repeated down is already tracked, so holdRunnable is not reposted and
                // keyOffset stays unchanged.
                if (dispatcherState.isTracking(event)) {return;}
                Handler handler = getHandler();
                if (handler == null) {return;}
                // Removing before posting keeps a single pending copy when presses follow each
                // other quickly.
                handler.removeCallbacks(holdRunnable);
                handler.post(holdRunnable);
                dispatcherState.startTracking(event, this);
            } else {
                dispatcherState.handleUpEvent(event);
                // Release clears offset, whatever the key.
                offset.set(0,0);
            }
            // -100 keeps the current value of that axis
            keyOffset.x = (x == -100 ? keyOffset.x : x);
            keyOffset.y = (y == -100 ? keyOffset.y : y);
        }
    }

    /**
     * Builds a one-finger touch event at (x, y) in this view's coordinates and sends it through
     * this layout's own dispatchTouchEvent. The child under the point receives it as if from a
     * finger. Down time and event time are both taken as now.
     */
    public final void injectTouch(int action, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();

        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        pp.id = 0;
        pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
        properties[0] = pp;

        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[1];
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        pc.x = x;
        pc.y = y;
        pc.pressure = 1;
        pc.size = 1;
        pointerCoords[0] = pc;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime, eventTime,
                action,
                1,
                properties,
                pointerCoords,
                0, 0, 1, 1,
                0, 0,
                0, 0);

        dispatchTouchEvent(motionEvent);
        // The event is recycled once dispatch returns, so receivers must not keep it.
        motionEvent.recycle();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both pending runnables so neither runs after the view has left its window.
        Handler handler = getHandler();

        if (handler != null) {
            handler.removeCallbacks(holdRunnable);
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Finds the deepest visible view under a point that can scroll in some direction, or returns
     * null.
     */
    public static View findTouchTarget(View view, float touchX, float touchY) {
        // A hidden view, or a point outside 0..width-1 and 0..height-1 in local coordinates, gives
        // null.
        if (view.getVisibility() != View.VISIBLE || touchX < 0 || touchY < 0 || touchX >= view.getWidth() || touchY >= view.getHeight()) {return null;}
        // Children are tried from last to first, so the topmost drawn child wins. Each point is
        // shifted into the child's space: y 300 in a parent scrolled by 100, over a child whose
        // top is 200, becomes 300 - 200 + 100 = 200.
        if (view instanceof ViewGroup) {ViewGroup viewGroup = (ViewGroup) view;int count = viewGroup.getChildCount();for (int i = count - 1; i >= 0; i--) {View child = viewGroup.getChildAt(i);if (child.getVisibility() == View.VISIBLE) {float tx = touchX - child.getLeft() + viewGroup.getScrollX();float ty = touchY - child.getTop() + viewGroup.getScrollY();View result = findTouchTarget(child, tx, ty);if (result != null) {return result;}}}}
        // If no child matched, the view itself counts when it can scroll either way on either
        // axis.
        if (view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) {return view;}
        return null;
    }

}
