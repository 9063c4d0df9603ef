/*
 * Concrete ResponseHolder that only passes its ResponseBuilder to the superclass constructor.
 */
package unnamed;

public final class DefaultResponseHolder extends ResponseHolder {
    public DefaultResponseHolder(ResponseBuilder frame) {
        super(frame);
    }
}
