/*
 * Stores the SSL switch's on or off state under the "switch_ssl" preference key each time it is
 * toggled.
 */
package unnamed;

import android.widget.CompoundButton;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceWriter.putBoolean("switch_ssl", isChecked);
    }
}
