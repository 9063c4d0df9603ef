package unnamed;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Tag 0 (posted on the list 300 ms after the menu pick) opens favorites mode. Tag 1 is run off the
 * UI thread on every resume; what it does is not shown anywhere in the app's files (the startup
 * prompts come from billing's ModeCallback), so it does nothing (see the README's list of gaps).
 */
public final class DelayedRunnable implements Runnable {
    public final MainActivity activity;
    public final byte tag;

    public DelayedRunnable(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (tag == 0) activity.setFavoritesMode(true);
    }
}
