/*
 * Concrete ResponseHolder with the same pass-through constructor as DefaultResponseHolder.
 */
package unnamed;

public final class AlternateResponseHolder extends ResponseHolder {
    public AlternateResponseHolder(ResponseBuilder frame) {
        super(frame);
    }
}
