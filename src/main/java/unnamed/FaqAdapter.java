/*
 * The FAQ list of HelpActivity: one row per question of activity.faqItems. Tapping a row opens or
 * closes its answer; the open rows are kept in activity.selectedItems.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.HelpActivity;

public final class FaqAdapter extends BaseAdapter implements View.OnClickListener {
    public final HelpActivity activity;

    public FaqAdapter(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // One row per entry of faqItems.
        return activity.faqItems.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.faqItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets its text, visibility and tag set again, so it never keeps another
        // position's open state.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.faq_row, parent, false);
        // Each item holds two string resource ids: index 0 is the question and index 1 the answer.
        int[] item = activity.faqItems[position];
        ((TextView) row.findViewById(R.id.faq_question)).setText(item[0]);
        TextView answer = row.findViewById(R.id.faq_answer);
        answer.setText(item[1]);
        answer.setVisibility(activity.selectedItems.contains(position) ? View.VISIBLE : View.GONE);
        row.setTag(position);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View row) {
        Integer position = (Integer) row.getTag();
        // Because position is an Integer, remove matches the value rather than an index. It
        // returns false when the row was closed, so the row is added instead; tapping row 2 twice
        // opens it and then closes it.
        if (!activity.selectedItems.remove(position)) {
            activity.selectedItems.add(position);
        }
        // Redraws every row, so each answer's visibility follows the changed set.
        notifyDataSetChanged();
    }
}
