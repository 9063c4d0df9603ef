package unnamed;

import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

/**
 * What the text input sheet shows: title, hint, note, prefilled text, input type and length,
 * the action button's text, history chips (removable when onRemove is set) and the submit
 * callback. MainActivity lays the sheet out.
 */
public final class InputSheetBuilder {
    public final MainActivity activity;
    public String title;
    public String hint;
    public String note;
    public String text;
    public String actionText;
    public int inputType;
    public int maxLength;
    public HistoryRemoveListener onRemove;
    public final ArrayList<String> history = new ArrayList<>();
    public CheckAddressCallback onSubmit;

    public InputSheetBuilder(MainActivity activity) {
        this.activity = activity;
    }
}
