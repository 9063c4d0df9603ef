/*
 * Handles clicks in three kinds of dialog, picked by type. With type 0 the chosen item copies or
 * shares the String in data. Type 1 adds two items: one starts a NetworkDiagTask on the data split
 * at colons, and one shows a follow-up dialog whose OK button opens the address in Telegram
 * through ProxyDialogListener. Any other type reads a review from the EditText in data, reports it
 * and moves the RateActivity on. The casts tie data and activity to the type: String and
 * MainActivity for 0 and 1, EditText and RateActivity otherwise, or a ClassCastException is
 * thrown.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.diagnostics.NetworkDiagTask;
import app.joystick.AdUtils;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.RateActivity;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Branch selector read in onClick; every value other than 0 and 1 takes the rating path.
     */
    public final int type;
    public final BaseActivity activity;
    /**
     * Payload whose class depends on type; ProxyDialogListener also reads it back and splits it as
     * host:port.
     */
    public final Object data;

    public DialogClickListener(BaseActivity activity, Object data, int type) {
        this.type = type;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                String ip = (String) this.data;
                MainActivity mainActivity = (MainActivity) this.activity;
                // which is the chosen item index; an index without a case does nothing.
                switch (which) {
                    case 0: {
                        // The progress indicator is shown before the copy and hidden right after
                        // it, so it does not stay on for this item.
                        MainActivity.setProgressVisible(mainActivity, true);
                        AdUtils.copyText(mainActivity, ip);
                        MainActivity.setProgressVisible(mainActivity, false);
                        return;
                    }
                    case 1: {
                        MainActivity.setProgressVisible(mainActivity, true);
                        AdUtils.shareText(mainActivity, ip, mainActivity.getString(R.string.app_share));
                        MainActivity.setProgressVisible(mainActivity, false);
                        return;
                    }
                }
                return;
            }
            case 1: {
                switch (which) {
                    case 0: {
                        MainActivity.setProgressVisible((MainActivity) this.activity, true);
                        AdUtils.copyText((MainActivity) this.activity, (String) this.data);
                        MainActivity.setProgressVisible((MainActivity) this.activity, false);
                        return;
                    }
                    case 1: {
                        MainActivity.setProgressVisible((MainActivity) this.activity, true);
                        AdUtils.shareText((MainActivity) this.activity, (String) this.data, ((MainActivity) this.activity).getString(R.string.app_share));
                        MainActivity.setProgressVisible((MainActivity) this.activity, false);
                        return;
                    }
                    case 2: {
                        String proxy = (String) this.data;
                        String[] parts = proxy.split(":");
                        MainActivity.setProgressVisible((MainActivity) this.activity, true);
                        androidx.appcompat.widget.a_2 taskRunner = ((MainActivity) this.activity).taskRunner;
                        // Stops a run that is still going before a new one starts
                        boolean running;
                        // The labeled block reads the flag a under the runner's lock. It counts
                        // the flag only if this thread is not interrupted and the executor in c is
                        // absent or not shut down; in every other case running is false.
                        check: {
                            synchronized (taskRunner) {
                                if (!Thread.currentThread().isInterrupted()) {
                                    ExecutorService exec = (ExecutorService) taskRunner.c;
                                    if (exec == null || !exec.isShutdown()) {
                                        running = taskRunner.a;
                                        break check;
                                    }
                                }
                            }
                            running = false;
                        }
                        // A previous run is cut short with shutdownNow and c is cleared, which
                        // makes the next step build a new executor instead of queuing behind the
                        // old work.
                        if (running) {
                            androidx.appcompat.widget.a_2 taskRunner2 = ((MainActivity) this.activity).taskRunner;
                            ExecutorService exec = (ExecutorService) taskRunner2.c;
                            if (exec != null) {
                                exec.shutdownNow();
                                taskRunner2.c = null;
                            }
                            taskRunner2.a = false;
                        }
                        Context appContext = ((MainActivity) this.activity).getApplicationContext();
                        androidx.appcompat.widget.a_2 taskRunner3 = ((MainActivity) this.activity).taskRunner;
                        NetworkDiagTask task = new NetworkDiagTask(this, parts, appContext, 1);
                        ExecutorService executor = (ExecutorService) taskRunner3.c;
                        // A new pool of b threads comes from AutodafeBridge.executor when there is
                        // none or it was shut down. c and a are set together under the lock so the
                        // check above sees them in step.
                        if (executor == null || executor.isShutdown()) {
                            int threads = taskRunner3.b;
                            synchronized (taskRunner3) {
                                taskRunner3.c = AutodafeBridge.executor(threads);
                                taskRunner3.a = true;
                            }
                        }
                        // A submit that throws is swallowed, and the click then ends without any
                        // message.
                        try {
                            ((ExecutorService) taskRunner3.c).execute(task);
                        } catch (Exception e) {
                            // Ignore
                        }
                        return;
                    }
                    case 3: {
                        // The follow-up dialog is built only while the activity is alive. Its OK
                        // button hands this listener to ProxyDialogListener, which reads data and
                        // activity from it.
                        if (AdUtils.isActivityAlive((MainActivity) this.activity)) {
                            final androidx.appcompat.app.k_2 builder = new androidx.appcompat.app.k_2((MainActivity) this.activity);
                            ((androidx.appcompat.app.g_2) builder.d).d = ((MainActivity) this.activity).getString(R.string.app_name);
                            ((androidx.appcompat.app.g_2) builder.d).f = ((MainActivity) this.activity).getString(R.string.app_warn_telegram);
                            ((androidx.appcompat.app.g_2) builder.d).i = ((MainActivity) this.activity).getString(R.string.app_cancel);
                            builder.n(((MainActivity) this.activity).getString(R.string.app_ok), new ProxyDialogListener(this, 0));
                            builder.f().show();
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            default: {
                RateActivity rateActivity = (RateActivity) this.activity;
                EditText text = (EditText) this.data;
                String review = text.getText().toString();
                Pattern pattern = AdUtils.PATTERN;
                // An empty review is not reported, and a failure while reporting is ignored, so
                // rateApp and goNext still run in every case.
                if (!TextUtils.isEmpty(review)) {
                    try {
                        HashMap<String, Object> eventParameters = new HashMap<>();
                        eventParameters.put("review", review);
                        AppMetrica.reportEvent("app_review", eventParameters);
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                AdUtils.rateApp(rateActivity);
                int mode = RateActivity.mode;
                rateActivity.goNext();
                return;
            }
        }
    }
}
