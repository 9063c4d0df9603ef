/*
 * A RecyclerView adapter over proxy address strings. allItems keeps every added proxy in insertion
 * order, and shownItems is the filtered, sorted subset the list shows. Check results (ping and
 * time) are stored per proxy in two maps. sortOrder picks the comparison mode: 0 keeps insertion
 * order, 1 and 2 group by check status (1 also by ping), 3 sorts by port then address, and 4 by
 * address. addItem places one item with a binary search, while applyFilter rebuilds the whole
 * shown list. Binding sets the status and selection icons plus an accessibility description, and a
 * PAYLOAD_CHECK update animates the status icon.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ListSorter extends RecyclerView.Adapter {
    /**
     * Sent by updateCheckResult with notifyItemChanged. The payload bind checks for it with
     * contains, which for a plain Object matches only this instance.
     */
    public static final Object PAYLOAD_CHECK = new Object();
    public final LayoutInflater inflater;
    public MainListener listener;
    public FavoritesListener favoritesListener;
    /**
     * Ping per proxy. A negative value means the check failed, as getStatus reads it.
     */
    public final HashMap<String, Long> checkTimes = new HashMap<>();
    /**
     * Wall-clock time of the last check per proxy, used for the relative time in the description.
     */
    public final HashMap<String, Long> checkedTimes = new HashMap<>();
    public boolean selectionMode;
    /**
     * Selected proxies by string. getSelected returns them in the order they are shown.
     */
    public final HashSet<String> selectedItems = new HashSet<>();
    /**
     * Always stored lowercased and trimmed by applyFilter. Empty means no text filter.
     */
    public String filterQuery = "";
    public int sortOrder = 0;
    /**
     * Method reference, so Collections.sort uses whatever sortOrder is when the sort runs.
     */
    public final Comparator<String> comparator = this::compareByMode;
    public final ArrayList<String> allItems = new ArrayList<>();
    public final ArrayList<String> shownItems = new ArrayList<>();

    public ListSorter(MainActivity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    // IPv4 hosts come first in numeric order, then other hosts by name, then by port.
    public static int compareAddresses(String address1, String address2) {
        ProxyAddress endpoint1 = ProxyAddress.parse(address1);
        ProxyAddress endpoint2 = ProxyAddress.parse(address2);
        long ipv4Address1 = parseIpv4(endpoint1.host);
        long ipv4Address2 = parseIpv4(endpoint2.host);
        int compare;
        if (ipv4Address1 >= 0L && ipv4Address2 >= 0L) {
            compare = Long.compare(ipv4Address1, ipv4Address2);
        } else if (ipv4Address1 < 0L && ipv4Address2 < 0L) {
            compare = endpoint1.host.compareToIgnoreCase(endpoint2.host);
        } else {
            compare = ipv4Address1 >= 0L ? -1 : 1;
        }
        if (compare != 0) {
            return compare;
        }

        // Equal hosts fall back to port. Non-numeric ports map to Integer.MAX_VALUE and sort after
        // numeric ones.
        return Integer.compare(parsePort(endpoint1.port), parsePort(endpoint2.port));
    }

    // Returns the dotted IPv4 address as a number, or -1 if the host is not one.
    public static long parseIpv4(String host) {
        // Limit -1 keeps trailing empty segments. "1.2.3.4." then yields 5 segments and is
        // rejected; without it, the trailing empty segment would be dropped and the host accepted.
        String[] segments = host.split("\\.", -1);
        if (segments.length != 4) {
            return -1L;
        }

        long address = 0L;
        for (String segment : segments) {
            // At most three digits keeps parseInt in range, and isDigitsOnly rejects signs.
            // Leading zeros pass, so "010" reads as 10.
            if (segment.isEmpty() || segment.length() > 3 || !TextUtils.isDigitsOnly(segment)) {
                return -1L;
            }

            int value = Integer.parseInt(segment);
            if (value > 255) {
                return -1L;
            }

            address = address * 256L + value;
        }

        return address;
    }

    private static int parsePort(String port) {
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Only records the values. Callers decide how the view is refreshed.
     */
    public final void setCheckResult(long ping, long timestamp, String proxy) {
        if (proxy == null) return;
        checkTimes.put(proxy, ping);
        checkedTimes.put(proxy, timestamp);
    }

    public final void updateCheckResult(long ping, String proxy) {
        if (proxy == null) return;
        setCheckResult(ping, System.currentTimeMillis(), proxy);
        // In modes 1 and 2 the new status can move the item, so the list is rebuilt and resorted.
        // Otherwise only that row is rebound with the animation payload.
        if (sortOrder == 1 || sortOrder == 2) {
            applyFilter(filterQuery);
        } else {
            int index = shownItems.indexOf(proxy);
            if (index != -1) notifyItemChanged(index, PAYLOAD_CHECK);
        }
    }

    public final void addItem(String proxy) {
        if (proxy == null) return;
        allItems.add(proxy);
        // Filtered-out items still stay in allItems, so a later applyFilter can show them.
        if (!matchesFilter(proxy)) return;

        int position;
        if (sortOrder == 0) {
            position = shownItems.size();
        } else {
            // Upper-bound binary search for the first shown item that compares greater. Equal
            // items therefore keep insertion order. Example: mode 2, shown statuses [0,0,1,2], new
            // status 1: middle 2 gives low 3, middle 3 gives high 3, so position 3.
            int low = 0;
            int high = shownItems.size();
            while (low < high) {
                int middle = (low + high) >>> 1;
                if (compareByMode(shownItems.get(middle), proxy) <= 0) {
                    low = middle + 1;
                } else {
                    high = middle;
                }
            }
            position = low;
        }

        shownItems.add(position, proxy);
        notifyItemInserted(position);
    }

    public final void removeProxy(String proxy) {
        if (proxy == null) return;

        // indexOf finds the first occurrence only, so one duplicate is removed from each list per
        // call.
        int allIndex = allItems.indexOf(proxy);
        if (allIndex != -1) {
            allItems.remove(allIndex);
        }

        int visibleIndex = shownItems.indexOf(proxy);
        if (visibleIndex != -1) {
            shownItems.remove(visibleIndex);
            // Reports the index the item had in shownItems, which is the adapter position.
            notifyItemRemoved(visibleIndex);
        }
    }

    @Override
    public final int getItemCount() {
        return shownItems.size();
    }

    /**
     * The check result maps are kept, so re-added proxies keep their status.
     */
    public final void clearItems() {
        allItems.clear();
        shownItems.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    // 0 = reachable, 1 = not checked yet, 2 = check failed
    public final int getStatus(String proxy) {
        Long checkResult = checkTimes.get(proxy);
        // No entry means the proxy has never been checked.
        if (checkResult == null) return 1;
        return checkResult >= 0 ? 0 : 2;
    }

    public final int compareByMode(String proxy1, String proxy2) {
        // Lower status sorts first: reachable, then unchecked, then failed.
        if (sortOrder == 1 || sortOrder == 2) {
            int statusComparison = Integer.compare(getStatus(proxy1), getStatus(proxy2));
            if (statusComparison != 0) return statusComparison;
            // Both proxies share status 0 here, so both ping entries exist. Only mode 1 orders
            // reachable proxies by ascending ping; mode 2 leaves them tied so the stable sort
            // keeps their order.
            if (sortOrder != 2 && getStatus(proxy1) == 0) {
                return Long.compare(checkTimes.get(proxy1), checkTimes.get(proxy2));
            }
            return 0;
        } else if (sortOrder == 3) {
            ProxyAddress endpoint1 = ProxyAddress.parse(proxy1);
            ProxyAddress endpoint2 = ProxyAddress.parse(proxy2);
            // Mode 3 groups by port first. compareAddresses then breaks ties by host and again by
            // port.
            int portComparison = Integer.compare(parsePort(endpoint1.port), parsePort(endpoint2.port));
            if (portComparison != 0) return portComparison;
            return compareAddresses(proxy1, proxy2);
        } else if (sortOrder == 4) {
            return compareAddresses(proxy1, proxy2);
        }

        // Mode 0 and unknown modes treat all items as equal.
        return 0;
    }

    public final boolean matchesFilter(String proxy) {
        // filterQuery is already lowercase, so this substring test ignores case.
        if (!TextUtils.isEmpty(filterQuery) && !proxy.toLowerCase().contains(filterQuery)) return false;
        // The type filter applies only when favoritesListener is set. A selected index of 0 or out
        // of range means ANY.
        if (favoritesListener == null) return true;
        ProxyType[] values = ProxyType.values();
        MainActivity activity = (MainActivity) favoritesListener.owner;
        int index = activity.selectedTypeIndex;
        ProxyType type;
        if (index > 0 && index < values.length) type = values[index];
        else type = ProxyType.ANY;
        if (type == ProxyType.ANY) return true;
        // A proxy missing from proxyMap yields null and is hidden whenever a specific type is
        // chosen.
        return activity.proxyMap.get(proxy) == type;
    }

    public final void applyFilter(String filter) {
        filterQuery = TextUtils.isEmpty(filter) ? "" : filter.toLowerCase().trim();
        shownItems.clear();
        for (String proxy : allItems) if (matchesFilter(proxy)) shownItems.add(proxy);
        // Collections.sort is stable, so items that compare equal keep their allItems order.
        if (sortOrder != 0) Collections.sort(shownItems, comparator);

        notifyDataSetChanged();
    }

    public final ArrayList<String> getSelected() {
        ArrayList<String> proxies = new ArrayList<>();
        for (String proxy : shownItems) if (selectedItems.contains(proxy)) proxies.add(proxy);
        return proxies;
    }

    public final void bindProxy(ProxyViewHolder holder, int position) {
        // A position out of range binds a null label with no status.
        String proxy = position >= 0 && position < shownItems.size() ? shownItems.get(position) : null;
        Long checkResult = proxy != null ? checkTimes.get(proxy) : null;
        boolean isSelected = selectionMode && proxy != null && selectedItems.contains(proxy);

        holder.label.setText(proxy);
        int statusIcon = 0;
        if (checkResult != null) {
            statusIcon = checkResult >= 0 ? R.drawable.proxy_up : R.drawable.proxy_down;
        }
        // A status icon at the end is paired with a spacer at the start. In selection mode the
        // start slot shows the selection icon, and the end slot falls back to a spacer when there
        // is no status.
        int leftIcon = statusIcon != 0 ? R.drawable.proxy_spacer : 0;
        if (selectionMode) leftIcon = isSelected ? R.drawable.proxy_selected : R.drawable.proxy_unselected;
        int rightIcon = statusIcon == 0 && selectionMode ? R.drawable.proxy_spacer : statusIcon;
        holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);

        // Selection state is stored on the holder before its accessibility delegate is attached to
        // the item view.
        holder.selectionMode = selectionMode;
        holder.selected = isSelected;
        ViewCompat.setAccessibilityDelegate(holder.itemView, holder.delegate);

        // Clears the description so a recycled view keeps no text from a proxy it showed before.
        if (checkResult == null) {
            holder.label.setContentDescription(null);
            return;
        }

        Context context = holder.label.getContext();
        String checkDescription = checkResult >= 0
                ? context.getString(R.string.app_check_ms, checkResult)
                : context.getString(R.string.app_check_fail);
        Long checkTime = checkedTimes.get(proxy);
        long currentTime = System.currentTimeMillis();
        // Relative time is added only once the check is at least a minute old. A check 30 seconds
        // ago shows only the ping or failure text.
        if (checkTime != null && checkTime > 0 && currentTime - checkTime >= DateUtils.MINUTE_IN_MILLIS) {
            checkDescription += ", " + DateUtils.getRelativeTimeSpanString(checkTime, currentTime, DateUtils.MINUTE_IN_MILLIS);
        }
        holder.label.setContentDescription(proxy + ", " + checkDescription);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new ProxyViewHolder(view, listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProxy((ProxyViewHolder) holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ProxyViewHolder proxyHolder = (ProxyViewHolder) holder;
        bindProxy(proxyHolder, position);
        if (payloads.contains(PAYLOAD_CHECK)) {
            // Animate the status icon after a new check result
            TextView label = proxyHolder.label;
            // Cancels the running animation on this label so two animators never change the same
            // drawable.
            Object tag = label.getTag(R.id.tag_motion_animator);
            if (tag instanceof Animator) {
                ((Animator) tag).cancel();
            }
            // Index 2 is the end drawable, the status icon set by bindProxy. isLaidOut ensures its
            // bounds are real before they are copied.
            Drawable drawable = label.getCompoundDrawablesRelative()[2];
            if (drawable != null && label.isLaidOut()) {
                // mutate gives this view its own drawable state, so alpha and bounds changes stay
                // off other uses of the resource.
                Drawable statusDrawable = drawable.mutate();
                Rect bounds = statusDrawable.copyBounds();
                int alpha = statusDrawable.getAlpha();
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                animator.setDuration(300L);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                // Two IconAnimation instances both get the alpha and bounds captured above. One
                // receives frame updates, the other lifecycle events.
                animator.addUpdateListener(new IconAnimation(alpha, bounds, statusDrawable, label));
                animator.addListener(new IconAnimation(alpha, bounds, statusDrawable, label));
                // Kept in the tag so the next payload bind can cancel it.
                label.setTag(R.id.tag_motion_animator, animator);
                animator.start();
            }
        }
    }
}
