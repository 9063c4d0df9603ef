/*
 * Backs a RecyclerView of strings that can be narrowed by a case-insensitive search. filter
 * rebuilds filteredItems from allItems, then diffs the previous contents against the new ones
 * through ProxyDiffCallback and sends only the resulting insert, remove and move notifications to
 * the adapter. Binding and item count read filteredItems alone, so allItems must be filled before
 * filter is called for rows to appear.
 */
package app.joystick;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.SplashScreenDelegate;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

public final class SearchListener extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public SplashScreenDelegate delegate;

    public String query = "";
    /**
     * Master list; filter casts every entry to String, so it must hold only strings.
     */
    public final ArrayList allItems = new ArrayList();
    public final ArrayList filteredItems = new ArrayList();

    public SearchListener(MainActivity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public final void filter(String text) {
        // Null or empty text becomes "", and trimming after lowercasing turns "  " into "" too,
        // which shows every item.
        query = TextUtils.isEmpty(text) ? "" : text.toLowerCase().trim();
        // The copy is needed because filteredItems is cleared in place below while the diff still
        // has to compare against its old contents.
        ArrayList oldList = new ArrayList(filteredItems); // Keep copy of old list
        filteredItems.clear();

        if (TextUtils.isEmpty(query)) {
            filteredItems.addAll(allItems);
        } else {
            for (Object o : allItems) {
                String item = (String) o;
                // Substring match on lowercased text, so query "de" keeps "Berlin-DE".
                if (item.toLowerCase().contains(query)) {
                    filteredItems.add(item);
                }
            }
        }

        // Calculate differences and apply them
        DiffUtil.Callback callback = new ProxyDiffCallback(this, oldList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        // Updates visible rows incrementally instead of a full refresh, keeping unchanged rows
        // bound.
        result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    public final String getItemAt(int position) {
        // An out-of-range position yields null rather than an exception.
        if (position >= 0 && position < filteredItems.size()) {
            return (String) filteredItems.get(position);
        }
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new ProxyViewHolder(view, delegate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProxyViewHolder) holder).textView.setText(getItemAt(position));
    }

    @Override
    public final int getItemCount() {
        return filteredItems.size();
    }

}
