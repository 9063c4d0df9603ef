/*
 * Removes a text field's error message once the user starts editing it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Tag 2: clears a field's error as soon as its text is edited.
 */
public final class ErrorClearingWatcher implements TextWatcher {
    public final TextInputLayout layout;
    public final byte tag;

    public ErrorClearingWatcher(TextInputLayout layout, byte tag) {
        this.layout = layout;
        this.tag = tag;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The error is reset only when one is shown, so ordinary keystrokes leave the layout
        // untouched.
        if (layout.getError() != null) layout.setError(null);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
