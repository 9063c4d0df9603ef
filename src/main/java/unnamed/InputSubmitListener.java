package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Tag 1: the input sheet's action button hands the sheet and its field to the submit callback.
 */
public final class InputSubmitListener implements View.OnClickListener {
    public final InputSheetBuilder input;
    public final Dialog sheet;
    public final EditText field;
    public final byte tag;

    public InputSubmitListener(InputSheetBuilder input, Dialog sheet, EditText field, byte tag) {
        this.input = input;
        this.sheet = sheet;
        this.field = field;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        input.onSubmit.submitProxy(sheet, field);
    }
}
