/*
 * Times the gap from a stop to the next start for one key. onStop saves the current elapsed
 * realtime under the key in the shared timing store. onStart, when a saved time exists, removes it
 * and records the difference under the request id.
 */
package unnamed;

import android.os.SystemClock;

public final class LatencyTracker implements StartListener, StopListener {
    public final Owner owner;
    public final String key;
    public final TimingStore timings;
    public final RequestInfo request;

    public LatencyTracker(final Owner owner, final TimingStore timings, final RequestInfo request, final String key) {
        this.owner = owner;
        this.timings = timings;
        this.request = request;
        this.key = key;
    }

    @Override
    public final void onStart() {
        this.owner.getClass();
        // elapsedRealtime is monotonic and counts deep sleep, so clock changes don't skew the gap.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final String id = this.request.id;
        final TimingStore timingStore = this.timings;
        final Long value = (Long) timingStore.starts.get(this.key);
        // A start with no prior stop records nothing. Because the entry is removed, a second start
        // records nothing either. For example, a stop at 1000 ms followed by a start at 1250 ms
        // stores 250 under the request id.
        if (value == null) {
            return;
        }
        timingStore.starts.remove(this.key);
        timingStore.durations.put(id, elapsedRealtime - value);
    }

    @Override
    public final void onStop() {
        this.owner.getClass();
        final Long value = SystemClock.elapsedRealtime();
        this.timings.starts.put(this.key, value);
    }
}
