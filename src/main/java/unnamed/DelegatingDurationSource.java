/*
 * Gives the duration stored in a DurationState and passes the delegate on to the LongSourceBase
 * constructor.
 */
package unnamed;

public final class DelegatingDurationSource extends LongSourceBase {
    public final DurationState source;

    public DelegatingDurationSource(DurationState source, DurationDelegate delegate) {
        super(delegate);
        this.source = source;
    }

    @Override
    public final long getDuration() {
        return source.duration;
    }
}
