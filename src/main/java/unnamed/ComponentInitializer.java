/*
 * Runs one update pass over a PlayerComponents group, in a fixed order: state tracker, playback
 * poller position check, update task, then event tracker. Each field is cast to its concrete type.
 */
package unnamed;

public final class ComponentInitializer implements ComponentCallback {
  public final PlayerComponents component;

  public ComponentInitializer(PlayerComponents component) {
    this.component = component;
  }

  @Override
  public final void update() {
    PlayerComponents component = this.component;
    ((PlayerStateTracker) component.stateTracker).update();
    ((PlaybackPoller) component.playbackPoller).pollPosition();
    ((PlayerUpdateTask) component.updateTask).update();
    ((PlayerEventTracker) component.eventTracker).update();
  }
}
