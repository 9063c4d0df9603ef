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
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        MainActivity a = activity;
        if (a.favoritesMode) {
            a.selectedTypeIndex = i;
            a.proxyAdapter.applyFilter(a.proxyAdapter.filterQuery);
            a.updateEmptyState();
            return;
        }
        PreferenceWriter.putInt(i, "spinner_type");
        // SSL only applies to HTTP proxies
        a.sslSwitch.setEnabled(i < 2);
    }
}
