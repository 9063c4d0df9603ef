package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tag 10, the only one: runs one search of the CheckManager (checkManager) until its cancel flag
 * (cancelFlag) is set. The argument order follows DeferredTask: kind, second, first, flag.
 */
public final class ProbeStarter implements Runnable {

    public final byte kind;
    public final Object checkManager;
    public final Object cancelFlag;
    public final boolean flag;

    public ProbeStarter(byte kind, Object checkManager, Object cancelFlag, boolean flag) {
        this.kind = kind;
        this.checkManager = checkManager;
        this.cancelFlag = cancelFlag;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((CheckManager) checkManager).search((AtomicBoolean) cancelFlag);
    }
}
