package app.network.transport;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads that all share one name and daemon flag. kind selects how they are built: 0
 * delegates to Util.b, and any other value builds a plain Thread.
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
                return Util.b(this.threadName, this.daemon, runnable);
            default:
                Thread thread = new Thread(runnable, this.threadName);
                thread.setDaemon(this.daemon);
                return thread;
        }
    }
}
