package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.blocknet.R;

/**
 * Row showing one proxy name. A tap hands the row's position to the listener, which toggles the
 * row in selection mode and opens the proxy menu otherwise.
 */
public final class ProxyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView label;
    public final MainListener listener;
    // Set by ListSorter on each bind; the accessibility delegate reports them as a checkable state.
    public boolean selectionMode;
    public boolean selected;
    public final AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setCheckable(selectionMode);
            info.setChecked(selectionMode && selected);
        }
    };

    public ProxyViewHolder(View itemView, MainListener listener) {
        super(itemView);
        this.listener = listener;
        label = itemView.findViewById(R.id.list_item_text);

        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // listener is whatever the adapter held when this holder was created and may be null.
        if (listener == null) {return;}
        final int position = getBindingAdapterPosition();
        // NO_POSITION while the row is being removed or the adapter is changing.
        if (position == RecyclerView.NO_POSITION) {return;}
        listener.onItemSelected(position);
    }
}
