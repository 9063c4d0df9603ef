package app.network.transport;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads that all share one name and daemon flag. Every kind builds a plain Thread.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;
    public final int kind;

    public NamedThreadFactory(String name, boolean daemon, int kind) {
        this.kind = kind;
        this.threadName = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
            default:
                Thread thread = new Thread(runnable, this.threadName);
                thread.setDaemon(this.daemon);
                return thread;
        }
    }
}
