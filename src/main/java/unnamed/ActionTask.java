/*
 * Takes the finished text through TextReceiver.accept and hands it straight to
 * PurchaseUtils.share, adding the result's title and the app_share string.
 */
package unnamed;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

/**
 * Kind 9: shares a prepared text, with the data's title as the subject.
 */
public final class ActionTask implements TextReceiver {
    public final MainActivity activity;
    public final ResultData data;
    public final byte kind;

    public ActionTask(MainActivity activity, ResultData data, byte kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void accept(String text) {
        // data.title is read when the text arrives, not when the task is built.
        PurchaseUtils.share(activity, text, data.title, activity.getString(R.string.app_share), null);
    }
}
