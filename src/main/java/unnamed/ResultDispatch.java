package unnamed;

import android.view.View;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

/**
 * Runs proxy checks off the UI thread. A failed ping alone does not end the sheet's check (the
 * summary names no failure for it); any other step that does not succeed ends it, and the steps after
 * it show as skipped. Tag 2: the check sheet's check; each result is posted to the sheet as long
 * as that check is still the activity's probeTask and was not stopped. Tag 4: one proxy of the
 * selection's bulk check (TaskBridge); its result counts only while that bulk check, numbered by
 * generation (the activity's pendingStep), still runs.
 */
public final class ResultDispatch implements Runnable {

    public final MainActivity activity;
    public final ProxyChecker task;
    public final View view;
    public final ArrayList results;
    public final ProxyType protocol;
    public final String address;
    public final byte kind;
    public final int generation;

    public ResultDispatch(MainActivity activity, ProxyChecker task, View view, ArrayList results,
                          ProxyType protocol, String address, byte kind) {
        this.activity = activity;
        this.task = task;
        this.view = view;
        this.results = results;
        this.protocol = protocol;
        this.address = address;
        this.kind = kind;
        this.generation = 0;
    }

    public ResultDispatch(MainActivity activity, String proxy, int generation, byte kind, boolean flag) {
        this.activity = activity;
        this.task = null;
        this.view = null;
        this.results = new ArrayList();
        this.protocol = activity.proxyType;
        this.address = proxy;
        this.kind = kind;
        this.generation = generation;
    }

    /** The connect time of a check whose request went through, else -1 (failed). */
    public static long checkTime(ArrayList results) {
        ProbeResult connect = MainActivity.findResultByStep(2, results);
        ProbeResult request = MainActivity.findResultByStep(3, results);
        return request != null && request.status == 1 ? connect.timeMs : -1L;
    }

    @Override
    public final void run() {
        String target = activity.getString(R.string.check_target_url);
        if (kind == 4) {
            // The port falls back to 80 as in MainActivity.startCheck.
            ProxyAddress hostPort = ProxyAddress.parse(address);
            int port;
            try {
                port = Integer.parseInt(hostPort.port);
                if (port <= 0 || port > 65535) port = 80;
            } catch (NumberFormatException e) {
                port = 80;
            }
            ProxyChecker checker = new ProxyChecker(hostPort.host, port, protocol);
            for (int step = 1; step <= 3; step++) {
                ProbeResult result = checker.runStep(step, target);
                results.add(result);
                if (result.status != 1) break;
            }
            long ms = checkTime(results);
            activity.runOnUiThread(() -> {
                if (generation != activity.pendingStep || !activity.checkingActive) return;
                activity.proxyAdapter.updateCheckResult(ms, address);
                activity.doneCount++;
                if (ms >= 0) activity.pendingCount++;
                if (activity.doneCount >= activity.totalCount) {
                    activity.checkingActive = false;
                    if (!activity.searchActive) activity.setProgressVisible(false);
                }
                activity.updateSelectionTitle();
            });
            return;
        }
        for (int step = 1; step <= 3 && !task.stopped; step++) {
            ProbeResult result = task.runStep(step, target);
            int next = Math.min(step + 1, 3);
            activity.runOnUiThread(() -> {
                if (activity.probeTask != task || task.stopped) return;
                results.add(result);
                activity.probeState = next;
                activity.updateCheckSteps(view, results, next, protocol);
            });
            if (result.status != 1 && step != 1) break;
        }
        ProxyChecker.closeQuietly(task.socket);
        activity.runOnUiThread(() -> {
            if (activity.probeTask != task || task.stopped) return;
            activity.probeState = 0;
            activity.updateCheckSteps(view, results, 0, protocol);
            view.findViewById(R.id.check_retry).setEnabled(true);
            activity.setProgressVisible(false);
            activity.probeTask = null;
            // The list row keeps the connect time of a working proxy, or -1 for a failed check.
            activity.proxyAdapter.updateCheckResult(checkTime(results), address);
        });
    }
}
