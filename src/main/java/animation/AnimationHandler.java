/*
 * Holds per-handler animation state: registered and pending callbacks, a running flag and the
 * system duration scale, which ScaleChangeListener keeps current.
 */
package animation;

import androidx.emoji2.text.t_2;

import java.util.ArrayList;

import app.internal.TypedDispatcher;
import collection.SmallArrayMap;
import wrappers.TaggedWrapper;

public final class AnimationHandler {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final TypedDispatcher owner;
    public final SmallArrayMap callbacks = new SmallArrayMap(0);
    public final ArrayList pendingCallbacks = new ArrayList<>();
    public final TaggedWrapper frameCallback = new TaggedWrapper(this, 7);
    public final t_2 scaleListener = new t_2(this, 20);
    public TypedDispatcher listener;
    public boolean running = false;
    /**
     * Starts at 1.0, normal speed, until a scale change is reported.
     */
    public float durationScale = 1.0f;

    public AnimationHandler(TypedDispatcher dispatcher) {
        this.owner = dispatcher;
    }
}
