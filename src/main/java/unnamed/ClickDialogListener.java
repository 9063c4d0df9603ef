/*
 * Handles a dialog click by branching on a kind code fixed when the listener is built, and casts
 * the stored target to the type that kind expects. A target of the wrong type therefore fails with
 * a cast error only when the click happens. Only kinds 0, 1 and 4 use the clicked index; the other
 * kinds ignore it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ClickDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;

    /**
     * Always builds a kind 6 listener whose target is the context used to open the help page.
     */
    public ClickDialogListener(Configurator c, Context ctx) {
        kind = 6;
        target = ctx;
    }

    /**
     * Any kind outside 0 to 7 falls to the default branch, so its target must be a JsPromptResult.
     */
    public ClickDialogListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte k = kind;
        Object t = target;
        switch (k) {
            // The clicked index selects the Runnable directly, so the array needs one entry per
            // dialog item, and a negative button index would throw.
            case 0: {
                ((Runnable[]) t)[which].run();
                return;
            }
            case 1: {
                // The preference is saved from the raw choice, before the range check below.
                Prefs.putInt(which, "sort_order");
                MainActivity ai = (MainActivity) t;
                ItemListAdapter adapter = ai.adapter;
                // Choices outside the known range fall back to the first sort order
                adapter.sortOrder = which < 0 || which > 4 ? 0 : which;
                adapter.refresh(adapter.filter);
                // Jumps to the top so the newly sorted list is seen from its first item.
                ai.proxyList.scrollToPosition(0);
                dialog.dismiss();
                return;
            }
            case 2: {
                ((SubActivity) t).proceed();
                return;
            }
            case 3: {
                PurchaseUtils.close((Activity) t, null);
                // The process ends right after the close call, so nothing after this line runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            case 4: {
                ((AtomicInteger) t).set(which);
                return;
            }
            case 5: {
                ((ActionCallback) t).execute();
                return;
            }
            case 6: {
                UriOpener opener = AppGlobals.instance.uriOpener;
                // Opens a fixed help page in the given context.
                UriOpener.openUri((Context) t, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
            // The download task gets a fixed cancel message.
            case 7: {
                ((DownloadTask) t).abort("User canceled the download.");
                return;
            }
            default: {
                ((JsPromptResult) t).cancel();
            }
        }
    }
}
