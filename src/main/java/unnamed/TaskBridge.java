/*
 * Lets one class serve two callback roles by pairing a `type` byte with an untyped `delegate`
 * object. Every method casts `delegate` to the one type it needs, so an instance supports only the
 * methods that match the object it was built with; any other call throws ClassCastException. Tag
 * 12 is MainActivity's selection action mode; tag 17 hands SubActivity the restore fallback.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.util.ArrayList;
import java.util.Set;

public final class TaskBridge implements ActionMode.Callback
{
    public static volatile TaskBridge instance;

    /**
     * Role tag: 12 for the selection action mode, 17 for the restore fallback.
     */
    public final byte type;
    /**
     * Each interface method casts this to its own expected type, so it must match the role chosen
     * at construction.
     */
    public final Object delegate;

    public TaskBridge(final Object delegate, final byte type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode session, final MenuItem item) {
        final MainActivity activity = (MainActivity)this.delegate;
        final int itemId = item.getItemId();
        // Select-all toggles: if the list is non-empty and everything is selected, all are
        // deselected, otherwise all are selected. For example, 2 of 3 selected becomes 3 of 3, and
        // 3 of 3 becomes none. The selection changes only in selection mode, but the title
        // refreshes either way.
        if (itemId == R.id.action_select_all) {
            final ListSorter adapter = activity.proxyAdapter;
            final Set selected = adapter.selectedItems;
            final ArrayList items = adapter.shownItems;
            if (adapter.selectionMode) {
                if (!items.isEmpty() && selected.containsAll(items)) {
                    selected.removeAll(items);
                }
                else {
                    selected.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }
            activity.updateSelectionTitle();
            return true;
        }
        // Only the four bulk actions go on; any other id returns false, leaving the item
        // unhandled.
        if (itemId != R.id.action_select_check && itemId != R.id.action_select_share && itemId != R.id.action_select_favorite && itemId != R.id.action_select_unfavorite) {
            return false;
        }
        final ArrayList selectedProxies = activity.proxyAdapter.getSelected();
        // An empty selection shows a hint and still consumes the click.
        if (selectedProxies.isEmpty()) {
            final String hint = activity.getString(R.string.app_select_hint);
            ToastUtils.show(hint);
            return true;
        }
        if (itemId == R.id.action_select_check) {
            if (!selectedProxies.isEmpty()) {
                // When offline, a toast is shown and no check starts.
                if (!PurchaseUtils.isOnline()) {
                    ToastUtils.show(activity.getString(R.string.app_online_fail));
                    return true;
                }
                // stop a check that is still running before starting a new one
                if (activity.checkingActive) {
                    activity.checkExecutor.shutdown();
                    activity.checkingActive = false;
                    activity.updateSelectionTitle();
                    if (!activity.searchActive) {
                        activity.setProgressVisible(false);
                    }
                }
                if (activity.checkExecutor == null) {
                    // The executor is created lazily on the first check and reused for later runs.
                    activity.checkExecutor = new AppExecutors((byte)7);
                }
                activity.checkingActive = true;
                activity.totalCount = selectedProxies.size();
                activity.doneCount = 0;
                activity.pendingCount = 0;
                activity.setProgressVisible(true);
                activity.updateSelectionTitle();
                // Counters are reset and the generation is incremented before any task is queued,
                // and every task of this run receives the new value.
                final int generation = ++activity.pendingStep;
                final int size = selectedProxies.size();
                for (int i = 0; i < size; i++) {
                    final String proxy = (String)selectedProxies.get(i);
                    activity.checkExecutor.execute(new ResultDispatch(activity, proxy, generation, (byte)4, false));
                }
            }
            return true;
        }
        if (itemId == R.id.action_select_favorite) {
            // The returned count is treated as the number added and the rest as skipped. For
            // example, 5 selected with 3 added shows the added-and-skipped message with 3 and 2.
            final int added = ProxyStore.addFavorites(selectedProxies, activity.proxyType);
            final int skipped = selectedProxies.size() - added;
            if (added == 0) {
                final String message = activity.getString(R.string.app_favorites_already);
                ToastUtils.show(message);
                return true;
            }
            if (skipped == 0) {
                final String message = activity.getString(R.string.app_favorites_added_count, Integer.valueOf(added));
                ToastUtils.show(message);
                return true;
            }
            final String message = activity.getString(R.string.app_favorites_added_skipped, Integer.valueOf(added), Integer.valueOf(skipped));
            ToastUtils.show(message);
            return true;
        }
        if (itemId == R.id.action_select_unfavorite) {
            final MenuSheet sheet = new MenuSheet(activity);
            sheet.title = activity.getString(R.string.app_favorites_remove_selected_q, Integer.valueOf(selectedProxies.size()));
            // preview of at most five selected entries
            final StringBuilder preview = new StringBuilder();
            final int min = Math.min(selectedProxies.size(), 5);
            for (int i = 0; i < min; i++) {
                if (preview.length() > 0) {
                    preview.append(", ");
                }
                preview.append((String)selectedProxies.get(i));
            }
            // Entries beyond five are summed up; for example, 8 selected shows five names followed
            // by the "and more" text for 3.
            if (selectedProxies.size() > min) {
                preview.append(' ');
                final Object[] args = { selectedProxies.size() - min };
                preview.append(sheet.context.getString(R.string.app_and_more, args));
            }
            sheet.iconRes = R.drawable.favorite_filled;
            sheet.iconTint = R.color.color_sheet_icon;
            sheet.subtitle = null;
            sheet.message = preview;
            final String confirmText = activity.getString(R.string.app_favorite_remove);
            // Removal happens only in the confirm action, which receives the selected list.
            final DeferredTask action = new DeferredTask((byte)11, activity, selectedProxies, false);
            sheet.destructive = true;
            sheet.actionText = confirmText;
            sheet.action = action;
            sheet.show();
            return true;
        }
        // The only case left is share, titled with the selection count.
        activity.shareProxies(activity.getString(R.string.app_selected, Integer.valueOf(selectedProxies.size())), selectedProxies);
        return true;
    }

    @Override
    public void onDestroyActionMode(final ActionMode actionSession) {
        final MainActivity mainActivity = (MainActivity)this.delegate;
        // Leaving action mode drops the mode reference, ends selection mode and clears all
        // selections, then refreshes the list.
        mainActivity.actionMode = null;
        final ListSorter proxyAdapter = mainActivity.proxyAdapter;
        proxyAdapter.selectionMode = false;
        proxyAdapter.selectedItems.clear();
        proxyAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(final ActionMode actionSession, final Menu menuModel) {
        actionSession.getMenuInflater().inflate(R.menu.menu_select, menuModel);
        // The two favorite actions are mutually exclusive: favorites mode shows only unfavorite,
        // and the normal list shows only favorite.
        menuModel.findItem(R.id.action_select_favorite).setVisible(!((MainActivity)this.delegate).favoritesMode);
        menuModel.findItem(R.id.action_select_unfavorite).setVisible(((MainActivity)this.delegate).favoritesMode);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode actionSession, final Menu menu) {
        return false;
    }

    public void openSubPage(final String message, final Integer code) {
        final SubActivity subActivity = (SubActivity)this.delegate;
        subActivity.startRestoreFallback(false, message, code);
    }
}
