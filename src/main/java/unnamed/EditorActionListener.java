package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's action key (or Enter) in the input sheet submits like the action button.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final InputSheetBuilder input;
    public final Dialog sheet;
    public final EditText field;

    public EditorActionListener(InputSheetBuilder input, Dialog sheet, EditText field) {
        this.input = input;
        this.sheet = sheet;
        this.field = field;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter arrives twice, as down and up; only the down submits.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        input.onSubmit.submitProxy(sheet, field);
        return true;
    }
}
