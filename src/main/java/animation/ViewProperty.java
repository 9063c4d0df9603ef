/*
 * Adapts one View attribute, picked by an integer index, to the dynamic-animation
 * FloatPropertyCompat API so spring or fling animations can read and write it.
 */
package animation;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class ViewProperty extends FloatPropertyCompat<Object> {
    /**
     * Index map: 0 alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX; any other value, including
     * negatives, falls to rotationY.
     */
    public final int property;

    public ViewProperty(int property) {
        // The name is built from the index; for example, new ViewProperty(3) is called "view
        // property 3" and drives rotation.
        super("view property " + property);
        this.property = property;
    }

    @Override
    public final float getValue(Object object) {
        // getValue and setValue must keep the same index mapping, and the object must be a View or the cast
        // throws.
        switch (this.property) {
            case 0:
                return ((View) object).getAlpha();
            case 1:
                return ((View) object).getScaleX();
            case 2:
                return ((View) object).getScaleY();
            case 3:
                return ((View) object).getRotation();
            case 4:
                return ((View) object).getRotationX();
            default:
                // No range check is made, so an index such as 9 reads rotationY just as 5 does.
                return ((View) object).getRotationY();
        }
    }

    @Override
    public final void setValue(Object object, float value) {
        switch (this.property) {
            case 0:
                ((View) object).setAlpha(value);
                return;
            case 1:
                ((View) object).setScaleX(value);
                return;
            case 2:
                ((View) object).setScaleY(value);
                return;
            case 3:
                ((View) object).setRotation(value);
                return;
            case 4:
                ((View) object).setRotationX(value);
                return;
            default:
                ((View) object).setRotationY(value);
                return;
        }
    }
}
