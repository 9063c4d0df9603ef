package app.handlers;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.joystick.SearchListener;

import com.belromex.blocknet.ui.MainActivity;

import menu.MenuItemWrapper;

/**
 * type 0 restores and clears the search text of a MainActivity; any other type forwards the event
 * to the listener in owner, with the item wrapped through delegate.
 */
public final class SearchMenuListener implements MenuItem.OnActionExpandListener {

    public final int type;
    public final Object delegate;
    public final Object owner;

    public SearchMenuListener(int type, Object delegate, Object owner) {
        this.type = type;
        this.delegate = delegate;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        switch (type) {
            case 0: {
                MainActivity view = (MainActivity) delegate;
                // Only non-empty pending text is put back when the search field expands.
                if (!TextUtils.isEmpty(view.pendingText)) {
                    SearchView searchView = (SearchView) owner;
                    String pendingText = view.pendingText;
                    SearchView.SearchAutoComplete textView = searchView.q;
                    textView.setText(pendingText);
                    if (pendingText != null) {
                        // Puts the cursor at the end of the restored text.
                        textView.setSelection(textView.length());
                        searchView.b0 = pendingText;
                    }
                }
                // Returning true lets the item expand.
                return true;
            }
            default: return ((MenuItem.OnActionExpandListener)owner).onMenuItemActionExpand(((MenuItemWrapper)delegate).getMenuItemWrapper(menuItem));
        }
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        switch (type) {
            case 0: {
                MainActivity view = (MainActivity) delegate;
                SearchListener listener = view.proxyAdapter;
                if (listener != null) {
                    // An empty filter shows the whole list again, and clearing pendingText makes
                    // the next expand start empty.
                    listener.filter("");
                }
                view.pendingText = "";
                return true;
            }
            default: return ((MenuItem.OnActionExpandListener)owner).onMenuItemActionCollapse(((MenuItemWrapper)delegate).getMenuItemWrapper(menuItem));
        }
    }
}
