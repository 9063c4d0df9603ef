package app.handlers;

import android.widget.CompoundButton;

import prefs.Prefs;

public final class SslSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle is stored at once under "switch_ssl".
        Prefs.putBoolean("switch_ssl", isChecked);
    }
}
