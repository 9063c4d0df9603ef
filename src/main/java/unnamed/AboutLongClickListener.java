/*
 * Long press on the about text: copies the app name and version line to the clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.About;

public final class AboutLongClickListener implements View.OnLongClickListener {
    public final About activity;
    /**
     * The exact string put on the clipboard; the app name serves only as the clip's label.
     */
    public final String text;

    public AboutLongClickListener(About activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        // Asking for CLIPBOARD_SERVICE returns a ClipboardManager, which makes the cast hold.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), text));
        ToastUtils.show(activity.getString(R.string.app_copied));
        // Returning true consumes the long press, so it does not go on to a context menu or a
        // click.
        return true;
    }
}
