package unnamed;

/**
 * One step of a proxy check. step: 1 Ping, 2 Connect, 3 Request. status: 1 OK (timeMs), 2 failed,
 * 3 authentication required, 4 unknown answer, 5 an HTTP code other than success (httpCode).
 * detectedType is the protocol the connect step recognised, or null.
 */
public final class ProbeResult {

    public final int step;
    public final int status;
    public final long timeMs;
    public final int httpCode;
    public final ProxyType detectedType;

    public ProbeResult(int step, int status, long timeMs, int httpCode, ProxyType detectedType) {
        this.step = step;
        this.status = status;
        this.timeMs = timeMs;
        this.httpCode = httpCode;
        this.detectedType = detectedType;
    }
}
