/*
 * Runs one of four session actions chosen by kind: releasing controllers and the bandwidth meter,
 * notifying readiness, flagging a reset, or updating.
 */
package unnamed;

public final class SessionCleanupTask implements Runnable {

    public final byte kind;
    public final PlaybackSession session;

    public SessionCleanupTask(PlaybackSession session, byte kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                for (TrackController controller : this.session.controllers) {
                    // Each controller is released before its source and source info are cleared;
                    // both are cleared only when a source is set.
                    controller.release(true);
                    if (controller.source != null) {
                        controller.source = null;
                        controller.sourceInfo = null;
                    }
                }

                MeterHolder bandwidthMeter = this.session.bandwidthMeter;
                MeterHandle handle = (MeterHandle) bandwidthMeter.meter;
                // The handle is closed and the field set to null; the listener is cleared even
                // when no handle was open.
                if (handle != null) {
                    handle.close();
                    bandwidthMeter.meter = null;
                }

                bandwidthMeter.listener = null;
                break;

            case 1:
                // Skipped once the session is released, so a released session does not report
                // readiness.
                if (!this.session.released) {
                    this.session.callback.onSessionReady(this.session);
                }
                break;

            case 2:
                this.session.resetRequested = true;
                break;

            default:
                this.session.update();

        }
    }
}
