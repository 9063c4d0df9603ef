package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Tag 1: while favorites are shown, back leaves favorites instead of the screen. It starts
 * disabled; MainActivity enables it only in favorites mode.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public final byte tag;

    public BackPressedCallback(MainActivity activity, byte tag) {
        super(false);
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void handleOnBackPressed() {
        activity.setFavoritesMode(false);
    }
}
