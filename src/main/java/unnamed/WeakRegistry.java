/*
 * Holds one process-wide WeakHashMap whose entries drop once their keys are only weakly reachable.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class WeakRegistry {
    public static final WeakHashMap registry = new WeakHashMap();
}
