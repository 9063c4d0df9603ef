package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.belromex.blocknet.R;

/**
 * Pops a row's status icon in after a new check result: the icon grows from 60 % to full size and
 * fades in to its own alpha. ListSorter adds one instance as the update listener and one as the end
 * listener; the end restores the bounds and alpha and drops the animator tag.
 */
public final class IconAnimation extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final int alpha;
    public final Rect bounds;
    public final Drawable drawable;
    public final TextView label;

    public IconAnimation(int alpha, Rect bounds, Drawable drawable, TextView label) {
        this.alpha = alpha;
        this.bounds = bounds;
        this.drawable = drawable;
        this.label = label;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float scale = 0.6f + 0.4f * fraction;
        int dx = Math.round(bounds.width() * (1f - scale) / 2f);
        int dy = Math.round(bounds.height() * (1f - scale) / 2f);
        drawable.setBounds(bounds.left + dx, bounds.top + dy, bounds.right - dx, bounds.bottom - dy);
        drawable.setAlpha(Math.round(alpha * fraction));
        label.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        drawable.setBounds(bounds);
        drawable.setAlpha(alpha);
        if (label.getTag(R.id.tag_motion_animator) == animation) label.setTag(R.id.tag_motion_animator, null);
        label.invalidate();
    }
}
