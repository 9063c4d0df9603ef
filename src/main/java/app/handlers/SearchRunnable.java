/*
 * Switches the main screen between searching and done. Type 0 sets isSearching and shows a loading
 * text in place of the list. It also empties the adapter's lists and filter, shows progress and
 * turns the search button into a cancel button. Any other type clears isSearching, shows the list
 * if it has items, hides progress and restores the button.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import app.joystick.AdUtils;
import app.joystick.SearchListener;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import wrappers.TaggedWrapper;

public final class SearchRunnable implements Runnable {

    public final int type;
    public final Context context;
    public final TaggedWrapper state;

    public SearchRunnable(TaggedWrapper state, Context context, int type) {
        this.type = type;
        this.state = state;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                TaggedWrapper state = this.state;
                MainActivity mainActivity = (MainActivity) state.input1;
                // The flag is set before the alive check, so it changes even when the views are no
                // longer updated.
                mainActivity.isSearching = true;
                if (AdUtils.isActivityAlive(mainActivity)) {
                    mainActivity.emptyText.setVisibility(View.VISIBLE);
                    mainActivity.emptyText.setText(this.context.getString(R.string.app_loading));
                    mainActivity.proxyList.setVisibility(View.GONE);
                    SearchListener adapter = mainActivity.proxyAdapter;
                    // Both allItems and items are cleared and filterText is reset, and
                    // notifyDataSetChanged then redraws the list as empty.
                    adapter.allItems.clear();
                    adapter.items.clear();
                    adapter.filterText = "";
                    adapter.notifyDataSetChanged();
                    MainActivity.setProgressVisible(mainActivity, true);
                    mainActivity.searchButton.setText(this.context.getString(R.string.app_cancel));
                    AdUtils.logEvent(null, "app_search");
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.state.input1;
                mainActivity.isSearching = false;
                if (AdUtils.isActivityAlive(mainActivity)) {
                    int size = mainActivity.proxyAdapter.items.size();
                    if (size > 0) {
                        mainActivity.emptyText.setVisibility(View.GONE);
                        mainActivity.proxyList.setVisibility(View.VISIBLE);
                    } else {
                        // With no items, the empty text is still visible from the start step and
                        // only changes to the not-found string, while the list stays gone.
                        mainActivity.emptyText.setText(this.context.getString(R.string.app_nf));
                    }
                    MainActivity.setProgressVisible(mainActivity, false);
                    mainActivity.searchButton.setText(this.context.getString(R.string.app_search));
                    AdUtils.logEvent(null, "app_searched");
                }
                return;
            }
        }
    }
}
