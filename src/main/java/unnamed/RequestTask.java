package unnamed;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Off the UI thread: renders the data in the given format, then hands the text (null when it
 * failed) to the receiver on the UI thread through TaskRunnable kind 3.
 */
public final class RequestTask implements Runnable {
    public final int format;
    public final ResultData data;
    public final MainActivity activity;
    public final TextReceiver receiver;

    public RequestTask(int format, ResultData data, MainActivity activity, TextReceiver receiver) {
        this.format = format;
        this.data = data;
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        String text = null;
        try {
            text = data.format(format);
        } catch (RuntimeException ignored) {
        }
        AppExecutors.runOnUi(activity, new TaskRunnable(activity, text, receiver, (byte) 3));
    }
}
