/*
 * Concrete-ready abstract base for key parameter types; it adds nothing to KeyParameters.
 */
package unnamed;

public abstract class BaseKeyParams extends KeyParameters {}
