/*
 * Detects playback that reports playing while its position stays still. Each pollPosition call
 * takes a snapshot of the period, window index, ad group index and position. A changed snapshot
 * restarts the timer and reschedules message 2. An unchanged snapshot past the timeout reports a
 * player error with code 1003. When not playing, the pending message is removed and tracking
 * stops.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackPoller {
    public final PlayerComponents owner;
    public long lastUpdate;
    public boolean pending;
    public Object cachedObject;
    public int cachedWindowIndex;
    public int cachedAdGroupIndex;
    public long cachedPosition;

    public PlaybackPoller(PlayerComponents owner) {
        this.owner = owner;
    }

    public final void pollPosition() {
        PlayerComponents owner = this.owner;
        Player player = (Player) owner.player;
        MessageHandler handler = (MessageHandler) owner.messageHandler;
        // Only state 3 with play-when-ready set and no suppression counts as playing; anything
        // else resets tracking.
        if (player.getPlaybackState() == 3 && player.getPlayWhenReady() && player.getPlaybackSuppressionReason() == 0) {
            Timeline timeline = player.getCurrentTimeline();
            Object currentData = timeline.isEmpty() ? null : timeline.getPeriod(player.getCurrentPeriodIndex());
            int windowIndex = player.getCurrentWindowIndex();
            int adGroupIndex = player.getCurrentAdGroupIndex();
            long position = player.getCurrentPosition();
            if (currentData != null && windowIndex == -1) {
                timeline.getPeriodByUid(currentData, (Period) owner.period);
                position -= Util.toMillis(0L);
                windowIndex = -1;
            }
            long now = SystemClock.elapsedRealtime();
            // Because pending is false after a reset, the first poll after one always stores a
            // fresh snapshot.
            if (!pending || !Objects.equals(currentData, cachedObject) || windowIndex != cachedWindowIndex || adGroupIndex != cachedAdGroupIndex || position != cachedPosition) {
                // The playhead moved or tracking restarted: remember the new state.
                pending = true;
                lastUpdate = now;
                cachedObject = currentData;
                cachedWindowIndex = windowIndex;
                cachedAdGroupIndex = adGroupIndex;
                cachedPosition = position;
                handler.remove(2);
                handler.looperHandler.sendEmptyMessageDelayed(2, 2147483647L);
            } else {
                // The playhead has not moved; report it once the timeout has passed.
                if ((now - lastUpdate) >= 2147483647L) {
                    ErrorDispatcher dispatcher = (ErrorDispatcher) owner.errorDispatcher;
                    StuckPlaybackException cause = new StuckPlaybackException(2, Integer.MAX_VALUE);
                    dispatcher.listener.onPlayerError(ErrorFactory.create(cause, 1003));
                }
            }
        } else {
            if (pending) {
                handler.remove(2);
            }
            pending = false;
        }
    }
}
