package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The list of an exposed-dropdown field (a TextInputLayout around an AutoCompleteTextView).
 * selectedIndex is the chosen entry; a pick in the list and select(int) both show the entry and
 * hand its index to the listener given to attach.
 */
public final class DropdownAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    public final String[] items;
    public int selectedIndex;
    public AutoCompleteTextView field;
    public AdapterView.OnItemClickListener listener;

    public DropdownAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
    }

    public void attach(View anchor, int index, AdapterView.OnItemClickListener listener) {
        field = (AutoCompleteTextView) ((TextInputLayout) anchor).getEditText();
        this.listener = listener;
        field.setAdapter(this);
        field.setOnItemClickListener(this);
        select(index);
    }

    public void select(int index) {
        selectedIndex = index;
        field.setText(items[index], false);
        listener.onItemClick(null, field, index, index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        listener.onItemClick(parent, view, position, id);
    }
}
