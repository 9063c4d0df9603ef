/*
 * Supplies DiffUtil with old and new versions of the adapter's filtered list, comparing a saved
 * snapshot against the adapter's live filteredItems by equals.
 */
package app.joystick;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

public final class ProxyDiffCallback extends DiffUtil.Callback {
    /**
     * Snapshot taken before filtering, while the new side is read live, so the diff must run
     * before filteredItems changes again.
     */
    public final ArrayList oldList;
    public final SearchListener adapter;
    public ProxyDiffCallback(SearchListener adapter, ArrayList oldList) {
        this.adapter = adapter;
        this.oldList = oldList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return adapter.filteredItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Equal entries count as one item, and the content check below repeats the same test, so a
        // kept item never reports changed content.
        return oldList.get(oldItemPosition).equals(adapter.filteredItems.get(newItemPosition));
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(adapter.filteredItems.get(newItemPosition));
    }
}
