/*
 * Adapts the platform Animatable2 callback to a compat listener by passing each start and end
 * event, with its drawable, straight through.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {

    public final Animatable2Compat.AnimationCallback listener;

    public AnimationCallbackAdapter(Animatable2Compat.AnimationCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(final Drawable drawable) {
        // The listener must be non-null; a null listener fails here with NullPointerException.
        listener.onAnimationEnd(drawable);
    }

    @Override
    public final void onAnimationStart(final Drawable drawable) {
        listener.onAnimationStart(drawable);
    }
}
