package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Tag 11: the proxy type dropdown. In favorites mode it filters the favorites by type; otherwise
 * it saves the type for the next search.
 */
public final class DropdownSelectListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final byte tag;

    public DropdownSelectListener(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.favoritesMode) {
            activity.selectedTypeIndex = position;
            activity.proxyAdapter.applyFilter(activity.proxyAdapter.filterQuery);
            activity.updateEmptyState();
            return;
        }
        PreferenceWriter.putInt(position, "spinner_type");
        // SSL only applies to HTTP proxies
        activity.sslSwitch.setEnabled(position < 2);
    }
}
