/*
 * Callbacks a MenuBuilder sends when its mode changes or an item is selected.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuListener extends MenuBuilder.Callback {
  void onMenuModeChange(MenuBuilder menu);

  boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
