/*
 * Runs one static routine on the held task, chosen by kind: 0 goes to AnalyticsClient.a, 1 to j.c,
 * 2 to j.a and any other value to j.b.
 */
package unnamed;

import com.vungle.ads.internal.AnalyticsClient;

public final class VungleExecutorTask implements Runnable {

    public final byte kind;
    public final com.vungle.ads.internal.executor.j task;

    public VungleExecutorTask(com.vungle.ads.internal.executor.j task, byte kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        // The kind is fixed at construction, so each instance always takes the same branch.
        switch (this.kind) {
            case 0:
                AnalyticsClient.a(this.task);
                break;

            case 1:
                com.vungle.ads.internal.executor.j.c(this.task);
                break;

            case 2:
                com.vungle.ads.internal.executor.j.a(this.task);
                break;

            default:
                com.vungle.ads.internal.executor.j.b(this.task);

        }
    }
}
