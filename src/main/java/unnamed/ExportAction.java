package unnamed;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Kind 3: exports the prepared data as a TXT (format 1) or CSV (format 2) file. The text is
 * rendered off the UI thread, written to the cache as exportFile, and the export launcher asks
 * where to save it; BaseActivity's result callback copies the file there.
 */
public final class ExportAction implements Runnable, TextReceiver {
    public final MainActivity activity;
    public final ResultData data;
    public final int format;
    public final byte kind;

    public ExportAction(MainActivity activity, ResultData data, int format, byte kind) {
        this.activity = activity;
        this.data = data;
        this.format = format;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppExecutors.runAsync(new RequestTask(format, data, activity, this));
    }

    @Override
    public final void accept(String text) {
        String name = ResultData.fileName(format);
        File dir = new File(activity.getCacheDir(), "export");
        File file = new File(dir, name);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ToastUtils.show(activity.getString(R.string.app_error));
            return;
        }
        activity.exportFile = file;
        activity.exportLauncher.launch(name);
    }
}
