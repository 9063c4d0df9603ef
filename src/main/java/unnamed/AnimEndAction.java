/*
 * The end action of a view animation. Tag 20 (the fade-out) hides the view.
 */
package unnamed;

import android.view.View;

public final class AnimEndAction implements Runnable {
    public final View view;
    public final byte kind;

    public AnimEndAction(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
