/*
 * Relays media load events reported for one child of a composite source to the composite's
 * listeners. Each event first passes updateMediaPeriod. It maps the child's period id to the
 * composite's, drops the event when no mapping exists and rebuilds the two dispatchers when the
 * period changes. updateTimes then reports the load's start and end times to the composite, and
 * the event goes out through the current window dispatcher.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ForwardingSourceEventListener implements MediaEventCallbacks, SessionEventCallbacks {

    public final CompositeSourceBase eventDispatcher;
    /**
     * Not final because updateMediaPeriod replaces it whenever the event's period id differs from
     * the one it was built for; it starts with a null period id.
     */
    public MediaEventDispatcher windowDispatcher;
    public EventHolder mediaDispatcher;
    public final Object periodKey;

    public ForwardingSourceEventListener(CompositeSourceBase eventDispatcher, Object periodKey) {
        this.eventDispatcher = eventDispatcher;
        this.windowDispatcher = new MediaEventDispatcher((byte) 21, (CopyOnWriteArrayList) eventDispatcher.eventDispatcher.listeners, null, false);
        this.mediaDispatcher = new EventHolder((CopyOnWriteArrayList) eventDispatcher.eventHolder.listeners, null, (byte) 19);
        this.periodKey = periodKey;
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        if (this.updateMediaPeriod(mediaPeriodId)) {
            // Read after updateMediaPeriod so the event goes to the dispatcher for this period;
            // reading the field earlier could pick one built for a previous period.
            final MediaEventDispatcher windowDispatcher = this.windowDispatcher;
            this.updateTimes(mediaLoadData, mediaPeriodId);
            windowDispatcher.dispatch(new EventHolder((byte) 20, windowDispatcher, mediaLoadData, false));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, PeriodId mediaPeriodId, LoadEvent loadEventInfo, LoadData mediaLoadData, IOException error, boolean wasCanceled) {
        if (this.updateMediaPeriod(mediaPeriodId)) {
            final MediaEventDispatcher windowDispatcher = this.windowDispatcher;
            this.updateTimes(mediaLoadData, mediaPeriodId);
            windowDispatcher.dispatch(new LoadErrorTask(windowDispatcher, loadEventInfo, mediaLoadData, error, wasCanceled));
        }
    }

    /**
     * Returns false only when a non-null id has no counterpart in the composite; a null id passes
     * and leaves childPeriodId null, so events without a period go out with a null id.
     */
    public final boolean updateMediaPeriod(PeriodId mediaPeriodId) {
        PeriodId childPeriodId = null;
        if (mediaPeriodId != null) {
            mediaPeriodId = this.eventDispatcher.resolveChildPeriodId(this.periodKey, mediaPeriodId);
            if (mediaPeriodId == null) {
                return false;
            }
            childPeriodId = mediaPeriodId;
        }
        // Called on every accepted event, before the dispatchers are checked.
        this.eventDispatcher.retainChild(this.periodKey);
        // Objects.equals treats two nulls as equal, so the first event for a period P replaces the
        // dispatcher built with null, and later events for P reuse it.
        if (!Objects.equals(this.windowDispatcher.periodId, childPeriodId)) {
            this.windowDispatcher = new MediaEventDispatcher((byte) 21, (CopyOnWriteArrayList) this.eventDispatcher.eventDispatcher.listeners, childPeriodId, false);
        }
        if (!Objects.equals(this.mediaDispatcher.periodId, childPeriodId)) {
            this.mediaDispatcher = new EventHolder((CopyOnWriteArrayList) this.eventDispatcher.eventHolder.listeners, childPeriodId, (byte) 19);
        }
        return true;
    }

    public final void updateTimes(LoadData mediaLoadData, PeriodId mediaPeriodId) {
        final long startTimeMs = mediaLoadData.startTimeMs;
        final CompositeSourceBase dispatcher = this.eventDispatcher;
        final Object periodKey = this.periodKey;
        // Both times go through the same call, start first and then end, keyed by this child's
        // periodKey.
        dispatcher.adjustChildTime(periodKey, startTimeMs);
        dispatcher.adjustChildTime(periodKey, mediaLoadData.endTimeMs);
    }

    @Override
    public final void onLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadEvent loadEventInfo, LoadData mediaLoadData) {
        if (this.updateMediaPeriod(mediaPeriodId)) {
            final MediaEventDispatcher windowDispatcher = this.windowDispatcher;
            this.updateTimes(mediaLoadData, mediaPeriodId);
            windowDispatcher.dispatch(new LoadCompletedTask(windowDispatcher, loadEventInfo, mediaLoadData));
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, PeriodId mediaPeriodId, LoadEvent loadEventInfo, LoadData mediaLoadData, int trackSelectionFormat) {
        if (this.updateMediaPeriod(mediaPeriodId)) {
            final MediaEventDispatcher windowDispatcher = this.windowDispatcher;
            this.updateTimes(mediaLoadData, mediaPeriodId);
            windowDispatcher.dispatch(new LoadFormatTask(windowDispatcher, loadEventInfo, mediaLoadData, trackSelectionFormat));
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadEvent loadEventInfo, LoadData mediaLoadData) {
        if (this.updateMediaPeriod(mediaPeriodId)) {
            final MediaEventDispatcher windowDispatcher = this.windowDispatcher;
            this.updateTimes(mediaLoadData, mediaPeriodId);
            windowDispatcher.dispatch(new LoadStartedTask(windowDispatcher, loadEventInfo, mediaLoadData));
        }
    }
}
