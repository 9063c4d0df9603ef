/*
 * Callbacks a MenuBuilder sends when its mode changes or an item is selected.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuListener {
  void onMenuModeChange(MenuBuilder menu);

  boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
