/*
 * Handles a dialog click by branching on a kind code fixed when the listener is built, and casts
 * the stored target to the type that kind expects. A target of the wrong type therefore fails with
 * a cast error only when the click happens. Only kinds 0, 1 and 4 use the clicked index; kind 2
 * ignores it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ClickDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;

    /**
     * Any kind outside 0 to 4 falls to the default branch, so its target must be a JsPromptResult.
     */
    public ClickDialogListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // The clicked index selects the Runnable directly, so the array needs one entry per
            // dialog item, and a negative button index would throw.
            case 0: {
                ((Runnable[]) target)[which].run();
                return;
            }
            case 1: {
                // The preference is saved from the raw choice, before the range check below.
                PreferenceWriter.putInt(which, "sort_order");
                MainActivity activity = (MainActivity) target;
                ListSorter adapter = activity.proxyAdapter;
                // Choices outside the known range fall back to the first sort order
                adapter.sortOrder = which < 0 || which > 4 ? 0 : which;
                adapter.applyFilter(adapter.filterQuery);
                // Jumps to the top so the newly sorted list is seen from its first item.
                activity.proxyList.scrollToPosition(0);
                dialog.dismiss();
                return;
            }
            case 2: {
                ((SubActivity) target).purchaseSelectedPlan();
                return;
            }
            case 4: {
                ((AtomicInteger) target).set(which);
                return;
            }
            default: {
                ((JsPromptResult) target).cancel();
            }
        }
    }
}
