/*
 * Adds per-type listener registration and removal to an ad view host and message sink.
 */
package unnamed;

public interface EventChannel extends AdViewHost, MessageSink {
    void registerListener(final String type, final MessageListener listener);

    void unregisterListener(final String type, final MessageListener listener);
}
