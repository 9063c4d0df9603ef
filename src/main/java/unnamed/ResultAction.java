/*
 * Runs on the given activity. ResultData.format(1) joins the labels with newlines, and
 * copyToClipboard stores that text and shows the copied message.
 */
package unnamed;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Kind 6: copies the plain list of the prepared data.
 */
public final class ResultAction implements Runnable {
    public final MainActivity activity;
    public final ResultData data;
    public final byte kind;

    public ResultAction(MainActivity activity, ResultData data, byte kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The anchor is null; copyToClipboard does not read it.
        PurchaseUtils.copyToClipboard(activity, data.format(1), null);
    }
}
