/*
 * One click listener shared by three behaviors, picked by the constructor through mode. Mode 0
 * resolves an android:onClick method name by reflection, walking from the view's context through
 * ContextWrapper base contexts. It caches the Method and its owning context, then invokes it. Mode
 * 1 joins a title and per-result check lines into one report and copies it. Any other
 * mode handles a proxy favorite: it asks to remove one already stored, sends non-premium users to
 * the subscription screen, and otherwise stores it with a type taken from the results.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public final class OnClickHandler implements View.OnClickListener {
    public final byte mode;
    public final View view;
    public final String name;
    /**
     * Holds the cached Method in mode 0 and an ArrayList of ProbeResult otherwise; onClick casts
     * it according to mode.
     */
    public Object target;
    /**
     * In mode 0 this is the context that owns the cached method, set on the first click; in the
     * other modes it is the MainActivity.
     */
    public Context context;

    public OnClickHandler(View view, String methodName) {
        mode = 0;
        this.view = view;
        this.name = methodName;
    }

    public OnClickHandler(MainActivity activity, ImageButton button, String proxyName, ArrayList<ProbeResult> rows) {
        mode = 2;
        view = button;
        name = proxyName;
        target = rows;
        context = activity;
    }

    public OnClickHandler(MainActivity activity, String title, ArrayList<ProbeResult> results, View slotView) {
        mode = 1;
        name = title;
        target = results;
        view = slotView;
        context = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Method resolved = (Method) target;
                // Resolution happens only on the first click; later clicks reuse the cached method
                // and context.
                if (resolved == null) {
                    Context helperContext = view.getContext();
                    while (helperContext != null) {
                        try {
                            // Restricted contexts are skipped, and a miss moves on to the base
                            // context of a ContextWrapper; any other kind of context ends the
                            // search.
                            if (!helperContext.isRestricted()) {
                                Method method =
                                        helperContext.getClass().getMethod(name, View.class);
                                if (method != null) {
                                    resolved = method;
                                    target = resolved;
                                    context = helperContext;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException ignored) {
                            // Keep searching up the context tree.
                        }

                        helperContext = helperContext instanceof ContextWrapper
                                ? ((ContextWrapper) helperContext).getBaseContext()
                                : null;
                    }
                    if (resolved == null) {
                        // The attribute value did not resolve to a method.
                        int id = view.getId();
                        // A view without an id gets no id text in the message.
                        String idText = id == View.NO_ID ? "" : " with id '" +
                                view.getContext().getResources().getResourceEntryName(id) + "'";
                        throw new IllegalStateException(
                                "Could not find method "
                                        + name
                                        + "(View) in a parent or ancestor Context for android:onClick "
                                        + "attribute defined on view "
                                        + view.getClass()
                                        + idText);
                    }
                }

                try {
                    // Failures inside the invoked method arrive as InvocationTargetException and
                    // are rethrown from onClick with that cause.
                    resolved.invoke(context, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method"
                            + " for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for"
                            + " android:onClick", e);
                }
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) context;
                StringBuilder item = new StringBuilder().append(name).append("\n");
                ArrayList<ProbeResult> results = (ArrayList<ProbeResult>) target;
                StringBuilder lines = new StringBuilder();
                int size = results.size();
                for (int i = 0; i < size; i++) {
                    ProbeResult result = results.get(i);
                    // A newline is added only between lines, so there is no trailing newline. Each
                    // line starts with a check mark when status is 1 and a cross otherwise;
                    // statuses 1 and 0 give a check line followed by a cross line.
                    if (lines.length() > 0) {
                        lines.append('\n');
                    }
                    lines.append(result.status == 1 ? "\u2713 " : "\u2717 ");
                    lines.append(activity.formatCheckResult(result));
                }
                // The report is the title on its own line followed by the result lines; it is
                // copied with the check_title view inside the slot view as the anchor.
                PurchaseUtils.copyToClipboard(activity, item.append(lines.toString()).toString(), view.findViewById(R.id.check_title));
                break;
            }
            default: {
                MainActivity activity = (MainActivity) context;
                ImageButton targetButton = (ImageButton) view;
                ArrayList<ProbeResult> proxyResults = (ArrayList<ProbeResult>) target;
                JSONArray favoriteEntries = ProxyStore.favorites();
                String proxyTag = name;
                int favoritePosition = ProxyStore.indexOf(favoriteEntries, proxyTag);
                // A proxy already in the stored favorites is removed after confirmation instead of
                // added; the premium check below applies only to adding.
                if (favoritePosition >= 0) {
                    activity.confirmRemoveFavorite(proxyTag, new TaskRunnable(activity, targetButton,  proxyTag, false, (byte) 4));
                    break;
                }
                if (!SubActivity.isPremiumActive()) {
                    activity.openSubscription();
                    break;
                }
                // The type defaults to ANY. It is taken from the result that findResultByStep
                // returns for 2, but only when that result has a type and a status of 1 or 3.
                ProxyType proxyType = ProxyType.ANY;
                ProbeResult result = MainActivity.findResultByStep(2, proxyResults);
                if (result != null && result.detectedType != null) {
                    int status = result.status;
                    if (status == 1 || status == 3) {
                        proxyType = result.detectedType;
                    }
                }
                ProxyStore.addFavorites(Collections.singletonList(proxyTag), proxyType);
                activity.updateFavoriteButton(targetButton, proxyTag);
                String message = activity.getString(R.string.app_favorite_added);
                // A toast is shown only when the string resource is non-empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // In favorites mode the list is reloaded so the new entry and the empty-state view
                // update right away.
                if (activity.favoritesMode) {
                    activity.loadFavorites();
                    activity.updateEmptyState();
                }
                break;
            }
        }
    }
}
