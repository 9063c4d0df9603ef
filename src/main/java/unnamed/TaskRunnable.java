/*
 * Runs one of several small jobs on whatever thread calls run(), picking the job by the final kind
 * byte and reading its inputs from the three untyped slots first, second and third. Each job casts
 * the slots to the types it expects, so the kind and the slot contents must match, or a
 * ClassCastException follows. Some jobs build another TaskRunnable for a later step: kind 2
 * computes a result and posts kind 1 to the UI thread, which then shows a menu. The others pass a
 * text on, refresh a favorite button and remove a favorite.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class TaskRunnable implements Runnable
{
    /**
     * What each slot holds depends on kind. The slots are public and not final, so the values
     * present when run() executes are the ones used.
     */
    public Object first;
    public Object second;
    public Object third;
    /**
     * Fixed at construction. It selects the case in run(); any value without its own case does
     * nothing.
     */
    public final byte kind;

    /**
     * Leaves all three slots null. Every case casts and reads its slots, so callers must fill them
     * before run() executes.
     */
    public TaskRunnable(byte kind)
    {
        this.kind = kind;
    }

    /**
     * The parameter order here is second, first, third. This order matters when chaining, as in
     * kind 2, which posts kind 1 through this constructor.
     */
    public TaskRunnable(Object second, Object first, Object third, byte kind)
    {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    // Same as the four-value form, but takes the third value first; the flag only selects this overload.
    public TaskRunnable(Object third, Object second, Object first, boolean flag, byte kind)
    {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run()
    {
        // A break inside a case leaves the switch and then ends run(). Break and return therefore
        // both end the job; break marks an early exit.
        switch (kind)
        {
            // Runs on the UI thread after kind 2. The slots hold the progress dialog, the activity
            // and the result. With a null result the dialog is still dismissed, but no menu
            // appears.
            case 1:
                final Dialog dialog = (Dialog) first;
                final MainActivity activity = (MainActivity) second;
                if (!PurchaseUtils.isActive(activity)) {
                    break;
                }
                // Only act while the dialog is still shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    ResultData data = (ResultData) third;
                    if (PurchaseUtils.isActive(activity) && data != null)
                    {
                        final ArrayList<Runnable> runnables = new ArrayList<>();
                        final ArrayList<String> titles = new ArrayList<>();
                        titles.add(activity.getString(R.string.app_copy));
                        runnables.add(new ResultAction(activity, data, (byte) 6));
                        titles.add(activity.getString(R.string.app_share));
                        runnables.add(new DeferredTask(activity, data, (byte) 10));
                        // Copy and Share always come first. One "export as" entry is then added
                        // for each format that passes the check below: format 1 is labelled TXT
                        // and format 2 is labelled CSV.
                        for (final int exportFormat : StringFormatter.valuesOf(2)) {
                            final int status = StringFormatter.ordinalOf(exportFormat);
                            // This reads as status 0, or (status 1 and both lists non-empty). A
                            // status 0 format is always offered. For example, a status 1 format
                            // with empty labels is skipped.
                            if (status == 0 || status == 1 && !data.labels.isEmpty() && !data.values.isEmpty()) {
                                String formatName = null;
                                switch (exportFormat) {
                                    case 1:
                                        formatName = "TXT";
                                        break;
                                    case 2:
                                        formatName = "CSV";
                                        break;
                                    default:
                                        throw null;
                                }
                                titles.add(activity.getString(R.string.app_export_as, formatName));
                                runnables.add(new ExportAction(activity, data, exportFormat, (byte) 3));
                            }
                        }
                        final Runnable[] actions = runnables.toArray(new Runnable[0]);
                        final AlertDialog.Builder exportMenuDialog = new AlertDialog.Builder(activity);
                        // Falls back to the generic menu title when the result has a null or empty
                        // title.
                        exportMenuDialog.setTitle(TextUtils.isEmpty(data.title) ? activity.getString(R.string.app_menu) : data.title);
                        final String[] menuItems = titles.toArray(new String[0]);
                        // titles and runnables were filled in step, so the item clicked at index i
                        // runs runnables[i]. Adding to one list without the other would shift
                        // every later action.
                        exportMenuDialog.setItems(menuItems, new ClickDialogListener(actions, (byte) 0));
                        exportMenuDialog.create().show();
                    }
                }
                return;
            // Calls the loader synchronously on the current thread. Any exception is swallowed and
            // leaves the result null. It then posts kind 1 to the UI thread to show the outcome.
            case 2:
                ResultData result = null;
                try {
                    ShareTask task = (ShareTask) second;
                    result = task.call();
                } catch (Exception ignored) {}
                final MainActivity activity1 = (MainActivity) this.first;
                final Dialog progressDialog = (Dialog) this.third;
                // Through the second-first-third constructor, the activity becomes second, the
                // dialog first and the result third, which is the layout case 1 reads.
                AppExecutors.runOnUi(activity1, new TaskRunnable(activity1, progressDialog, result, (byte) 1));
                return;
            // Passes a text result to the receiver, or shows an error toast when the text is null.
            // Nothing happens if the activity is no longer alive.
            case 3:
                final MainActivity activity2 = (MainActivity) second;
                if (!PurchaseUtils.isActive(activity2)) break;
                final String text = (String) first;
                if (text == null) {
                    // Only the null case reaches this toast; an empty string is still passed to
                    // the receiver.
                    ToastUtils.show(activity2.getString(R.string.app_error));
                } else {
                    ((TextReceiver) third).accept(text);
                }
                return;
            case 4:
                final MainActivity activity3 = ((MainActivity) third);
                final ImageButton favoriteButton = (ImageButton) second;
                final String proxyItemString = (String) first;
                // Refreshes the favourite button's state for the given proxy item string on the
                // activity.
                activity3.updateFavoriteButton(favoriteButton, proxyItemString);
                return;
            case 5: {
                {
                    final String proxyItem = (String) second;
                    // The read, remove and write of the favourites JSON all happen under the
                    // ProxyStore class lock. Two concurrent removals therefore cannot each write
                    // back a stale array.
                    synchronized (ProxyStore.class) {
                        final JSONArray favorites = ProxyStore.favorites();
                        final int index = ProxyStore.indexOf(favorites, proxyItem);
                        // The preferences are rewritten only when the item was found. An item that
                        // is absent leaves the stored list untouched.
                        if (!(index < 0)) {
                            favorites.remove(index);
                            PreferenceWriter.putString("favorites", favorites.toString());
                        }
                    }
                    final MainActivity activity4 = ((MainActivity) third);
                    final boolean updateList = activity4.favoritesMode;
                    // The visible list only changes while the activity shows favourites. In other
                    // modes only the stored data is changed.
                    if (updateList) {
                        activity4.proxyAdapter.removeProxy((String) second);
                        ((MainActivity) third).updateEmptyState();
                    }
                    // The optional completion callback runs last, after both the stored data and
                    // the visible list are updated.
                    final Runnable onDoneCallback = (Runnable) first;
                    if (onDoneCallback != null) {
                        onDoneCallback.run();
                    }
                }
            }
            return;
        }
    }
}
