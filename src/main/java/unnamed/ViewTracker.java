/*
 * trackView attaches one ViewMonitor per view, kept in a WeakHashMap keyed by the view, and sets
 * that monitor's throttle interval from settings and flags. Monitors report back through
 * onViewEvent, which wraps each event in a ViewEventCall and dispatches it to the listeners given
 * to the base class. Both methods synchronize on this tracker.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;
import java.util.WeakHashMap;

public final class ViewTracker extends ListenerDispatcher implements ViewEventListener {
    public final Context context;
    public final AdSettings settings;
    /**
     * Keyed weakly by view, with initial capacity 1.
     */
    public final WeakHashMap trackers = new WeakHashMap(1);

    public ViewTracker(Context context, Set set, AdSettings settings) {
        super(set);
        this.context = context;
        this.settings = settings;
    }

    @Override
    public final synchronized void onViewEvent(ViewEvent event) {
        ViewEventCall call = new ViewEventCall(event, (byte) 1);
        dispatch(call);
    }

    public final synchronized void trackView(View view) {
        WeakHashMap trackers = this.trackers;
        ViewMonitor monitor = (ViewMonitor) trackers.get(view);
        // A monitor is created, subscribed to this tracker and started only on the first call for
        // a view. Later calls reuse it but still reset its interval.
        if (monitor == null) {
            Context context = this.context;
            monitor = new ViewMonitor(context, view);
            monitor.listeners.add(this);
            monitor.start(3);
            trackers.put(view, monitor);
        }
        // The override interval from INTERVAL_OVERRIDE_MS applies only when both the settings
        // override and the INTERVAL_OVERRIDE_ENABLED flag are on. Every other combination uses
        // ViewMonitor.DEFAULT_INTERVAL.
        boolean useOverride = this.settings.intervalOverride;
        Throttle throttle = monitor.throttle;
        if (!useOverride) {
            long interval = ViewMonitor.DEFAULT_INTERVAL;
            // The interval is written under the throttle's own lock, which is separate from this
            // tracker's monitor.
            synchronized (throttle.lock) {
                throttle.intervalMillis = interval;
                return;
            }
        } else if (((Boolean) FlagRegistry.INSTANCE.store.get(Flags.INTERVAL_OVERRIDE_ENABLED)).booleanValue()) {
            Flag intervalFlag = Flags.INTERVAL_OVERRIDE_MS;
            long overrideInterval = ((Long) FlagRegistry.INSTANCE.store.get(intervalFlag)).longValue();
            synchronized (throttle.lock) {
                throttle.intervalMillis = overrideInterval;
                return;
            }
        } else {
            long defaultInterval = ViewMonitor.DEFAULT_INTERVAL;
            synchronized (throttle.lock) {
                throttle.intervalMillis = defaultInterval;
                return;
            }
        }
    }
}
