/*
 * Copies each new system animator duration scale into the AnimationHandler held in the
 * dispatcher's second field, which must be one or the cast throws.
 */
package animation;

import android.animation.ValueAnimator;

import app.internal.TypedDispatcher;

public final class ScaleChangeListener implements ValueAnimator.DurationScaleChangeListener {
    public final TypedDispatcher handler;

    public ScaleChangeListener(TypedDispatcher dispatcher) {
        this.handler = dispatcher;
    }

    @Override
    public final void onChanged(float scale) {
        ((AnimationHandler) this.handler.second).durationScale = scale;
    }
}
