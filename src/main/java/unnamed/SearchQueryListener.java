package unnamed;

import androidx.appcompat.widget.SearchView;

import com.belromex.blocknet.ui.MainActivity;

/** Filters the shown list as the query is typed and keeps the text in lastQuery. */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        activity.lastQuery = text;
        activity.proxyAdapter.applyFilter(text);
        activity.updateEmptyState();
        return true;
    }
}
