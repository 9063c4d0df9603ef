/*
 * Tag 1: the export contract behind BaseActivity.exportLauncher. The input is the suggested file
 * name; the system document picker creates the file and the output is its Uri, or null when the
 * user cancels.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

public final class ActivityContract extends ActivityResultContract<String, Uri> {
    public final byte type;

    public ActivityContract(byte type) {
        this.type = type;
    }

    @Override
    public Intent createIntent(Context context, String fileName) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(fileName.endsWith(".csv") ? "text/csv" : "text/plain")
                .putExtra(Intent.EXTRA_TITLE, fileName);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
