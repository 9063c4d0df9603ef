package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * What the proxy menu sheet shows: a header (title, subtitle, icon or badge), optional copy and
 * share buttons, a primary button, a row of tiles and a list of actions. SEPARATOR in the action
 * list draws a divider; it is matched by identity. MainActivity.showProxyMenu lays the sheet out.
 */
public final class MenuSheetBuilder {
    public static final MenuItemModel SEPARATOR = new MenuItemModel(null, 0, null);

    public final Activity activity;
    public String title;
    public String subtitle;
    public int iconRes;
    public String badge;
    public ProxyHelpTask copyAction;
    public DeferredTask shareAction;
    public MenuItemModel primary;
    public final ArrayList<MenuItemModel> actions = new ArrayList<>();
    public final ArrayList<MenuItemModel> tiles = new ArrayList<>();
    /** Texts the copy-all button copies, one per line, when there is no single copy action. */
    public final ArrayList<String> copyItems = new ArrayList<>();

    public MenuSheetBuilder(Activity activity) {
        this.activity = activity;
    }

    public final void addAction(String label, int iconRes, Runnable action) {
        actions.add(new MenuItemModel(label, iconRes, action));
    }
}
