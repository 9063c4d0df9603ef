package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * type picks the preference key: 5 is "spinner_sectype", the security (anonymity) dropdown.
 */
public final class SecurityTypeListener implements AdapterView.OnItemClickListener {

    public final int type;

    public SecurityTypeListener(int type) {
        this.type = type;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.type) {
            case 5: {
                // Stores the position, not the item, so the order of dropdown entries has to stay
                // stable.
                PreferenceWriter.putInt(position, "spinner_sectype");
                return;
            }
        }
    }
}
