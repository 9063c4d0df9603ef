/*
 * Declares one method that produces a value typed only as Object.
 */
package unnamed;

public interface ValueSupplier {
    public Object supply();
}
