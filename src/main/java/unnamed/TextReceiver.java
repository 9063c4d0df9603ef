package unnamed;

/**
 * Receives a text that was prepared on a worker thread (TaskRunnable kind 3 hands it on).
 */
public interface TextReceiver {
    void accept(String text);
}
