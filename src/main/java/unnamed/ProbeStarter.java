package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tag 10, the only one: runs one search of the CheckManager (second) until its cancel flag
 * (first) is set. The argument order follows DeferredTask: kind, second, first, flag.
 */
public final class ProbeStarter implements Runnable {

    public final byte kind;
    public final Object second;
    public final Object first;
    public final boolean flag;

    public ProbeStarter(byte kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((CheckManager) second).search((AtomicBoolean) first);
    }
}
