package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * What ShareTask prepares for the share and export menu: a title, the proxies (labels) and one
 * CSV row per proxy (values). Format 1 is the plain list, one proxy per line, used to copy, share
 * and export as TXT; format 2 is the CSV table.
 */
public final class ResultData {
    public static final String CSV_HEADER = "proxy,check_ms,checked_at";

    public final String title;
    public final ArrayList<String> labels;
    public final ArrayList<String> values;

    public ResultData(String title, ArrayList<String> labels, ArrayList<String> values) {
        this.title = title;
        this.labels = labels;
        this.values = values;
    }

    public final String format(int format) {
        if (format == 2) {
            return CSV_HEADER + "\n" + TextUtils.join("\n", values) + "\n";
        }
        return TextUtils.join("\n", labels);
    }

    /** The export file's name for a format, e.g. "proxies.csv". */
    public static String fileName(int format) {
        return format == 2 ? "proxies.csv" : "proxies.txt";
    }
}
