/*
 * Inserts content pasted or dropped into a TextView as text, unless the content came from the
 * input method. Each clip item is turned into plain or styled text depending on the payload flags.
 * The first item with text replaces the current selection, and every later one goes at the
 * selection end after a newline. Returning null tells the caller that nothing is left to handle,
 * while returning the payload unchanged hands it back for default handling.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;

import java.util.Objects;

public final class ContentReceiver
{
    public static ContentInfoCompat handleReceivedContent(TextView view, ContentInfoCompat payload)
    {
        if(Log.isLoggable("ReceiveContent", Log.DEBUG))
            Objects.toString(payload);
        int source = payload.getSource();
        if(source == ContentInfoCompat.SOURCE_INPUT_METHOD)
            return payload;

        ClipData clip = payload.getClip();
        int flags = payload.getFlags();

        // The view's text must be an Editable, or this cast throws before anything is inserted.
        Editable ed = (Editable) view.getText();
        Context context = view.getContext();
        boolean didFirst = false;

        for(int i = 0; i < clip.getItemCount(); ++i)
        {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence text;
            // flag 1: insert as plain text
            if((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0)
            {
                text = item.coerceToText(context);
                if(text instanceof Spanned)
                {
                    // Converting a Spanned result to a String drops any styling spans the item
                    // carried.
                    text = text.toString();
                }
            }
            else
            {
                text = item.coerceToStyledText(context);
            }

            // Items that coerce to null are skipped and do not count as the first insertion.
            if(text != null)
            {
                if(!didFirst)
                {
                    int start = Selection.getSelectionStart(ed);
                    int end = Selection.getSelectionEnd(ed);
                    // The bounds are ordered and clamped at zero, so a reversed selection of 5 to
                    // 2 becomes left 2, right 5, and a missing selection of -1 becomes 0.
                    int left = Math.max(0, Math.min(start, end));
                    int right = Math.max(0, Math.max(start, end));
                    // The selection is collapsed to the right edge before the replace, so the
                    // later items below insert relative to that cursor.
                    Selection.setSelection(ed, right);
                    ed.replace(left, right, text);
                    didFirst = true;
                }
                else
                {
                    ed.insert(Selection.getSelectionEnd(ed), "\n");
                    ed.insert(Selection.getSelectionEnd(ed), text);
                }
            }
        }

        return null;
    }
}
