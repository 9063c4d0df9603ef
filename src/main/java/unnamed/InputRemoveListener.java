package unnamed;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * A history chip's close icon: removes the chip and its entry, tells the sheet's remove listener
 * and hides the history row once it is empty.
 */
public final class InputRemoveListener implements View.OnClickListener {
    public final InputSheetBuilder input;
    public final ChipGroup group;
    public final Chip chip;
    public final String entry;
    public final View recentScroll;

    public InputRemoveListener(InputSheetBuilder input, ChipGroup group, Chip chip, String entry, View recentScroll) {
        this.input = input;
        this.group = group;
        this.chip = chip;
        this.entry = entry;
        this.recentScroll = recentScroll;
    }

    @Override
    public final void onClick(View v) {
        group.removeView(chip);
        input.history.remove(entry);
        if (input.onRemove != null) input.onRemove.onRemove(entry);
        if (group.getChildCount() == 0) recentScroll.setVisibility(View.GONE);
    }
}
