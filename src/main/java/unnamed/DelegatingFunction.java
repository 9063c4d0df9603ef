/*
 * Binds five collaborators and a mode byte at construction, then on each invoke hands them, with
 * the incoming value, to one of two static functions and returns that function's result.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DelegatingFunction implements ValueFunction {
    public final byte mode;
    public final yads.to1 primary;
    public final yads.b85 secondary;
    public final yads.e81 tertiary;
    public final DisplayMetrics metrics;
    public final yads.w52 helper;

    /**
     * Arguments are stored as given without null checks, so a null collaborator reaches the
     * delegate unchanged.
     */
    public DelegatingFunction(yads.to1 primary, yads.b85 secondary, yads.e81 tertiary, DisplayMetrics metrics, yads.w52 helper, byte mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.metrics = metrics;
        this.helper = helper;
    }

    // mode 0 delegates to no1.a, any other mode to no1.b
    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            // The caller's value is passed last, after the five stored fields.
            case 0: return yads.no1.a(this.primary, this.secondary, this.tertiary, this.metrics, this.helper, value);
            default: return yads.no1.b(this.primary, this.secondary, this.tertiary, this.metrics, this.helper, value);
        }
    }
}
