/*
 * Re-runs text sanitizing on a TextView, but only while the given filter is still installed on
 * that view and the view is attached to a window. Both are held weakly, so a view or filter that
 * has been collected makes reapply do nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class InputFilterReapplier extends InputFilterBase {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public InputFilterReapplier(TextView textView, SanitizingInputFilter filter) {
        viewRef = new WeakReference(textView);
        filterRef = new WeakReference(filter);
    }

    @Override
    public final void reapply() {
        TextView view = (TextView) viewRef.get();
        InputFilter filter = (InputFilter) filterRef.get();
        if (filter != null && view != null) {
            InputFilter[] filters = view.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    // This is an identity comparison, so an equal but different filter instance
                    // does not count. The method returns after the first match whatever it did.
                    if (filters[i] == filter) {
                        if (view.isAttachedToWindow()) {
                            CharSequence text = view.getText();
                            TextSanitizer sanitizer = TextSanitizer.get();

                            // Null text is sanitized over an empty range.
                            int length = text == null ? 0 : text.length();
                            CharSequence newText = sanitizer.sanitize(text, 0, length);
                            // The sanitizer signals a change by returning a different object;
                            // getting the same instance back means there is nothing to apply.
                            if (text != newText) {
                                // The selection is read from the sanitized text before setText and
                                // then put back onto it, so the cursor survives the replacement.
                                // If only one of start and end is present, the selection falls
                                // back to a caret at that one.
                                int start = Selection.getSelectionStart(newText);
                                int end = Selection.getSelectionEnd(newText);

                                view.setText(newText);
                                if (newText instanceof Spannable) {
                                    Spannable spannable = (Spannable) newText;
                                    if (start >= 0 && end >= 0) {
                                        Selection.setSelection(spannable, start, end);
                                    } else if (start >= 0) {
                                        Selection.setSelection(spannable, start);
                                    } else if (end >= 0) {
                                        Selection.setSelection(spannable, end);
                                    }
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}
