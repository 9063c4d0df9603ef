/*
 * Routes a click by tag to one of four actions. The first and second fields hold different objects
 * for each tag, so each case casts them to its own types. A tag outside 1 to 4 does nothing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belromex.blocknet.ui.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click handlers of the main screen's sheets and search view, by tag: 1 fills the input field
 * with a history entry, 2 is the search view's close button, 3 copies a menu sheet's items and
 * closes it, 4 closes a sheet and then runs its action.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Pairs per tag: 1 is an EditText and a String, 2 a MainActivity and a TextView, 3 a
     * MenuSheetBuilder and a BottomSheetDialog, 4 a BottomSheetDialog and a Runnable; a mismatched
     * pair fails with a ClassCastException only when clicked.
     */
    public final Object first;
    public final Object second;
    public final byte tag;

    public ClickListener(Object first, Object second, byte tag) {
        this.first = first;
        this.second = second;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        switch (tag) {
            case 1: {
                EditText field = (EditText) first;
                field.setText((String) second);
                // Moves the cursor past the filled text, for example to 9 for a nine-character
                // entry, so typing continues at the end.
                field.setSelection(field.length());
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) first;
                TextView input = (TextView) second;
                // The input view may be null; the adapter filter and lastQuery are still cleared,
                // so the full list shows again.
                if (input != null) input.setText("");
                activity.proxyAdapter.applyFilter("");
                activity.lastQuery = "";
                if (activity.searchMenuItem != null) activity.searchMenuItem.collapseActionView();
                return;
            }
            case 3: {
                MenuSheetBuilder sheet = (MenuSheetBuilder) first;
                BottomSheetDialog dialog = (BottomSheetDialog) second;
                ClipboardManager clipboard = (ClipboardManager) dialog.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // When no clipboard service is returned, nothing is copied but the sheet still
                // closes.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(sheet.title,
                            TextUtils.join("\n", sheet.copyItems)));
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                ((BottomSheetDialog) first).dismiss();
                ((Runnable) second).run();
                return;
            }
        }
    }
}
