/*
 * Tag 3: the result of BaseActivity's export launcher; the screen's exportFile is copied into the
 * document the user picked. Tag 16: holds the SubManageActivity for its refresh task.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ActivityCallback implements ActivityResultCallback<Uri> {
    public final Object target;
    public final byte type;

    public ActivityCallback(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onActivityResult(Uri uri) {
        BaseActivity activity = (BaseActivity) target;
        File file = activity.exportFile;
        if (file == null) return;
        // A cancelled picker gives no Uri; nothing is written then. The temporary file goes
        // either way.
        if (uri != null) {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                ToastUtils.show(activity.getString(R.string.app_export_saved));
            } catch (Exception e) {
                ToastUtils.show(activity.getString(R.string.app_error));
            }
        }
        file.delete();
        activity.exportFile = null;
    }
}
