/*
 * Passes window and period queries to the wrapped timeline, then marks the filled object as a
 * placeholder.
 */
package unnamed;

public final class PlaceholderMarkingTimeline extends TimelineWrapper {

    public PlaceholderMarkingTimeline(MediaTimeline timeline) {
        super(timeline);
    }

    @Override
    public final WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs) {
        this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        // Set after delegation so the wrapped timeline cannot overwrite it; the caller's own
        // object is filled and returned.
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        this.timeline.getPeriod(periodIndex, period, setIds);
        period.isPlaceholder = true;
        return period;
    }
}
