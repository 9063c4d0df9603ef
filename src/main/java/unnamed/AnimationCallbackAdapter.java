package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {

    public final DrawableAnimationListener listener;

    public AnimationCallbackAdapter(DrawableAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(final Drawable drawable) {
        listener.onEnd(drawable);
    }

    @Override
    public final void onAnimationStart(final Drawable drawable) {
        listener.onStart(drawable);
    }
}
