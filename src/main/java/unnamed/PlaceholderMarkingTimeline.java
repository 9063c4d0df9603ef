package unnamed;

public final class PlaceholderMarkingTimeline extends TimelineWrapper {

    public PlaceholderMarkingTimeline(MediaTimeline timeline) {
        super(timeline);
    }

    @Override
    public final WindowInfo getWindow(int i, WindowInfo window, long defaultPositionProjectionUs) {
        this.timeline.getWindow(i, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo period, boolean setIds) {
        this.timeline.getPeriod(i, period, setIds);
        period.isPlaceholder = true;
        return period;
    }
}
