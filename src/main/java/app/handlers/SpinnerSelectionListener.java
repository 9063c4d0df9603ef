package app.handlers;

import android.view.View;
import android.widget.AdapterView;

import prefs.Prefs;

/**
 * type picks the preference key: 0 is "spinner_type", 1 is "spinner_sectype", and any other value
 * is "spinner_country".
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int type;

    public SpinnerSelectionListener(int type) {
        this.type = type;
    }

    private final void resetSpinnerState(AdapterView adapterView) {
    }

    private final void resetSpinnerIndex(AdapterView adapterView) {
    }

    private final void resetSpinnerCache(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.type) {
            case 0: {
                // Stores the position, not the item, so the order of spinner entries has to stay
                // stable.
                Prefs.putInt(i, "spinner_type");
                return;
            }
            case 1: {
                Prefs.putInt(i, "spinner_sectype");
                return;
            }
            default: {
                Prefs.putInt(i, "spinner_country");
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.type) {
            case 0:
            case 1:
            default:
        }
    }
}
