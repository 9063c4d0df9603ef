package unnamed;

/**
 * One entry of a menu sheet: its label, icon and the action run when it is tapped.
 */
public final class MenuItemModel {
    public final String label;
    public final int iconRes;
    public final Runnable action;

    public MenuItemModel(String label, int iconRes, Runnable action) {
        this.label = label;
        this.iconRes = iconRes;
        this.action = action;
    }
}
