/*
 * Completion task that, when resumed, wakes its owner thread through LockSupport.unpark, unless
 * resume runs on the owner itself.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class ThreadResumer extends CompletionTask {

    public final Thread owner;

    public final LoopHandle loop;

    public ThreadResumer(TaskContext parent, Thread owner, LoopHandle loop) {
        super(parent, true);
        this.owner = owner;
        this.loop = loop;
    }

    @Override
    public final void resume(Object value) {
        // When another thread resumes, unpark wakes a parked owner, or lets the owner's next park
        // return at once; on the owner's own thread there is nothing to wake.
        if (!RequestBuilder.isEqual(Thread.currentThread(), owner))
            LockSupport.unpark(owner);
    }
}
