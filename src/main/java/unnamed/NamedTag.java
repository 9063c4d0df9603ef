/*
 * Concrete TagBase built from a name and a type byte, with no behavior of its own.
 */
package unnamed;

public final class NamedTag extends TagBase
{
    public NamedTag(String name, byte type)
    {
        super(name, type);
    }
}
