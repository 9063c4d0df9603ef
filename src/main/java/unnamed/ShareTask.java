package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Kind 0: builds the share and export data of a list of proxies on a worker thread. checkTimes
 * and checkedTimes match the items index by index: the last check in ms (null when never checked,
 * negative when it failed) and when it ran (0 when never).
 */
public final class ShareTask implements Callable<ResultData> {
    public final ArrayList items;
    public final Long[] checkTimes;
    public final long[] checkedTimes;
    public final String label;
    public final byte kind;

    public ShareTask(ArrayList items, Long[] checkTimes, long[] checkedTimes, String label, byte kind) {
        this.items = items;
        this.checkTimes = checkTimes;
        this.checkedTimes = checkedTimes;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final ResultData call() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String proxy = String.valueOf(items.get(i));
            Long ms = checkTimes[i];
            long at = checkedTimes[i];
            // A failed check (negative time) is written as "fail"; an unchecked proxy leaves
            // both columns empty.
            String msText = ms == null ? "" : ms < 0 ? "fail" : String.valueOf(ms);
            labels.add(proxy);
            values.add(proxy + "," + msText + "," + (at > 0 ? iso.format(new Date(at)) : ""));
        }
        return new ResultData(label, labels, values);
    }
}
