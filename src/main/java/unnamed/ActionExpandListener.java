package unnamed;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.belromex.blocknet.ui.MainActivity;

/**
 * type 0 restores and clears the search text of a MainActivity's search item.
 */
public final class ActionExpandListener implements MenuItem.OnActionExpandListener {

    public final int type;
    public final MainActivity activity;
    public final SearchView searchView;

    public ActionExpandListener(MainActivity activity, SearchView searchView, int type) {
        this.type = type;
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Only non-empty pending text is put back when the search field expands.
        if (!TextUtils.isEmpty(activity.lastQuery)) {
            // The expanding SearchView clears its text after this callback, so the text is put
            // back, with the cursor at its end, once the view has expanded.
            String pendingText = activity.lastQuery;
            searchView.post(() -> searchView.setQuery(pendingText, false));
        }
        // Returning true lets the item expand.
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        ListSorter adapter = activity.proxyAdapter;
        if (adapter != null) {
            // An empty filter shows the whole list again, and clearing lastQuery makes the next
            // expand start empty.
            adapter.applyFilter("");
        }
        activity.lastQuery = "";
        return true;
    }
}
