/*
 * Builds a BottomSheetDialog from public fields the caller sets before show(), reusing row_menu.
 * The icon frame hides when iconRes is 0, and the subtitle and message hide when empty. The single
 * primary button hands the dialog and action to a ClickListener of tag 4. Nothing appears unless
 * PurchaseUtils.isActive holds for the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.blocknet.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A confirm sheet: a header with a tinted icon, title and subtitle, a message and one action
 * button, which runs the action and closes the sheet. A destructive action gets the warning
 * colour. It uses the proxy menu's row_menu layout.
 */
public final class MenuSheet {
    /**
     * The activity is used for the active check, the dialog and colour lookups.
     */
    public final Activity context;
    public String title;
    public String subtitle;
    public CharSequence message;
    public int iconRes;
    /** A colour resource for the icon, or 0 to leave it untinted. */
    public int iconTint;
    public boolean destructive;
    public String actionText;
    public Runnable action;

    public MenuSheet(Activity context) {
        this.context = context;
    }

    public final void show() {
        // When the check fails, no dialog is built and show() does nothing else.
        if (!PurchaseUtils.isActive(context)) return;
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
        // Inflated without a parent, so the width and height are supplied later in setContentView.
        View view = dialog.getLayoutInflater().inflate(R.layout.row_menu, null);
        ImageView icon = view.findViewById(R.id.row_menu_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            // iconTint is resolved as a colour resource; it has no effect when iconRes is 0, since
            // the frame is hidden.
            if (iconTint != 0) icon.setImageTintList(ColorStateList.valueOf(context.getColor(iconTint)));
        } else {
            view.findViewById(R.id.row_menu_icon_frame).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.row_menu_title)).setText(title);
        TextView subtitleView = view.findViewById(R.id.row_menu_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        TextView messageView = view.findViewById(R.id.row_menu_message);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // The button row is switched on and its icon off, so the primary button shows only the
        // text label.
        view.findViewById(R.id.row_menu_buttons).setVisibility(View.VISIBLE);
        View button = view.findViewById(R.id.row_menu_primary);
        view.findViewById(R.id.row_menu_primary_icon).setVisibility(View.GONE);
        TextView label = button.findViewById(R.id.row_menu_primary_label);
        label.setText(actionText);
        if (destructive) {
            // Without destructive, the button keeps the layout's own background tint.
            button.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.color_sheet_destructive)));
        }
        button.setOnClickListener(new ClickListener(dialog, action, (byte) 4));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Expanded with collapse skipped, the sheet opens at full height, and a downward drag
        // dismisses it instead of stopping at a peek.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);
        dialog.show();
    }
}
