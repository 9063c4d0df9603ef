/*
 * Supplies a View chosen by a kind byte. Kinds 0 to 16 cast the target to ov1 and call one of
 * seventeen static ov1 methods. Any other kind casts it to qq1 and calls qq1.a. The target's type
 * must match the kind, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import yads.ov1;

/**
 * A view provider for android.view.View.
 */
public final class ViewProvider implements yads.y16 {
    /**
     * Only 0 to 16 have their own case. Kind 17 and any other value go to the default branch.
     */
    public final byte kind; // 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17
    /**
     * Typed as Object because the expected class depends on kind.
     */
    public final Object target;

    public ViewProvider(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each call goes straight to ov1 or qq1, and the returned View is not stored here.
     */
    @Override
    public final View a() {
        View view;
        ov1 source;
        switch (kind) {
            // Case numbers do not follow the ov1 method letters. For example, kind 8 calls c, kind
            // 15 calls b and kind 16 calls j.
            case 0:
                source = (ov1) target;
                view = ov1.a(source);
                break;
            case 1:
                source = (ov1) target;
                view = ov1.k(source);
                break;
            case 2:
                source = (ov1) target;
                view = ov1.l(source);
                break;
            case 3:
                source = (ov1) target;
                view = ov1.m(source);
                break;
            case 4:
                source = (ov1) target;
                view = ov1.n(source);
                break;
            case 5:
                source = (ov1) target;
                view = ov1.o(source);
                break;
            case 6:
                source = (ov1) target;
                view = ov1.p(source);
                break;
            case 7:
                source = (ov1) target;
                view = ov1.q(source);
                break;
            case 8:
                source = (ov1) target;
                view = ov1.c(source);
                break;
            case 9:
                source = (ov1) target;
                view = ov1.d(source);
                break;
            case 10:
                source = (ov1) target;
                view = ov1.e(source);
                break;
            case 11:
                source = (ov1) target;
                view = ov1.f(source);
                break;
            case 12:
                source = (ov1) target;
                view = ov1.g(source);
                break;
            case 13:
                source = (ov1) target;
                view = ov1.h(source);
                break;
            case 14:
                source = (ov1) target;
                view = ov1.i(source);
                break;
            case 15:
                source = (ov1) target;
                view = ov1.b(source);
                break;
            case 16:
                source = (ov1) target;
                view = ov1.j(source);
                break;
            // Reached for kind 17 and any out-of-range value. The target must then be a qq1.
            default:
                yads.qq1 other = (yads.qq1) target;
                view = yads.qq1.a(other);
                break;
        }
        return view;
    }
}
