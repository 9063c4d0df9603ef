/*
 * Callback set for the lifecycle of a Transition: start, end, cancel, pause and resume, each
 * receiving the transition that fired it.
 */
package unnamed;

import androidx.transition.Transition;

public interface TransitionListener extends Transition.TransitionListener {
  void onTransitionStart(Transition transition);

  void onTransitionEnd(Transition transition);

  void onTransitionCancel(Transition transition);

  void onTransitionPause(Transition transition);

  void onTransitionResume(Transition transition);

  /** Forwards to {@link #onTransitionStart}. */
  default void notifyStart(Transition transition) {
    onTransitionStart(transition);
  }
}
